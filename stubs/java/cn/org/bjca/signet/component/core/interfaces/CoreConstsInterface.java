/* Stand-in for the Signet core, the collaborative signing client library (not served by any registry): the
 * constant groups its helpers implement (none of their constants is read). */
package cn.org.bjca.signet.component.core.interfaces;

public interface CoreConstsInterface {

    interface ErrCodeConsts {
    }

    interface ExceptionCodeConsts {
    }

    interface ParamConst {
    }

    interface PermissionConst {
    }

    interface RequestCodeConsts {
    }
}
