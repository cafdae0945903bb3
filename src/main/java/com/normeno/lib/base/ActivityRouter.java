/*
 * Extends BaseView with opening an activity by class, with a Bundle, or for a result with a
 * request code.
 */
package com.normeno.lib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

public interface ActivityRouter extends BaseView {

    void openActivity(@NonNull Class<?> activity);

    void openActivity(@NonNull Class<?> activity, Bundle bundle);

    void openActivityForResult(@NonNull Class<?> clazz, Bundle bundle, int requestCode);
}
