/* Stand-in for FlycoDialog (not served by any registry): a dialog button's click listener. */
package com.flyco.dialoglib.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
