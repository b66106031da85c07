package cn.com.valnevik.appui.jyhd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 权限申请页：向用户申请传入的运行时权限，全部授予时返回 PERMISSIONS_GRANTED，否则返回 PERMISSIONS_DENIED（1）
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int result = PERMISSIONS_GRANTED;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                result = PERMISSIONS_DENIED;
            }
        }
        setResult(result);
        finish();
    }
}
