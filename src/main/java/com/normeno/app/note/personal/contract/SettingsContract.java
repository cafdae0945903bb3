/*
 * Declares empty Model and View interfaces, which add nothing to IBaseModel and IBaseView.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.lib.base.IBaseModel;
import com.normeno.lib.base.IBaseView;

public interface SettingsContract {

    interface Model extends IBaseModel {

    }


    interface View extends IBaseView {

    }
}
