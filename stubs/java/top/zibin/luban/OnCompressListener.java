/* Stand-in for Luban (not served by any registry): told when compressing starts, and of each result. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
