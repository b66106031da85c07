/*
 * Asks the system for the permissions a caller passes in and reports one pass-or-fail code back.
 * Callers go through the static startActivityForResult helper. onCreate fires the system request
 * at once. onRequestPermissionsResult folds the grant array into PERMISSIONS_GRANTED or
 * PERMISSIONS_DENIED, sets it as the result and finishes.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * 运行时权限申请页：向用户申请调用方传入的权限，全部允许时返回 PERMISSIONS_GRANTED，
 * 有被拒绝的返回 PERMISSIONS_DENIED（调用方据此关闭页面）。
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    private static final String EXTRA_PERMISSIONS = "PERMISSIONS";

    /**
     * 启动权限页，结果在调用方的 onActivityResult(requestCode, ...) 中
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        // The permissions travel as a String array extra, and the caller's requestCode comes back
        // with the result in the caller's onActivityResult.
        activity.startActivityForResult(new Intent(activity, PermissionsActivity.class).putExtra(EXTRA_PERMISSIONS, permissions), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 0 is internal to this screen and is never compared; the caller only ever
        // sees its own requestCode.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array means the request was cancelled, and it counts as denied. Otherwise
        // any single non-granted entry flips the result, e.g. {GRANTED, DENIED} gives 1.
        int result = grantResults.length == 0 ? PERMISSIONS_DENIED : PERMISSIONS_GRANTED;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
