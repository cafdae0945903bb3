/*
 * Runs one runtime permission request. start or startForResult packs the permissions and request
 * code into the Intent, onCreate asks the system once, and onRequestPermissionsResult sets the
 * result and closes the page. Only startForResult returns that result to the caller's
 * onActivityResult under the same requestCode.
 */
package cn.org.bjca.sdk.core.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 申请权限的页面：向系统申请传入的权限，全部允许时结果为0，有拒绝时为1，然后关闭
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final String EXTRA_REQUEST_CODE = "requestCode";

    public static void start(Activity activity, int requestCode, String... permissions) {
        activity.startActivity(intent(activity, requestCode, permissions));
    }

    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        activity.startActivityForResult(intent(activity, requestCode, permissions), requestCode);
    }

    private static Intent intent(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the page is recreated, for example on rotation.
        // By then the request is already pending, so it is not asked twice.
        if (savedInstanceState == null) {
            // A missing request code extra falls back to 0.
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS),
                    getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which the system gives when a request is interrupted, counts as
        // refused. For example [GRANTED, DENIED] gives 1, [] gives 1 and [GRANTED] gives 0.
        int result = grantResults.length == 0 ? 1 : 0;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = 1;
            }
        }
        setResult(result);
        finish();
    }
}
