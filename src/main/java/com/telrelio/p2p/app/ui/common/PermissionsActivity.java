/*
 * Runs a system permission request on behalf of a fragment and finishes with a result code that
 * tells the fragment whether every permission was granted. The caller starts it through the static
 * helper, which packs the permission names into the intent. onCreate issues the request once, and
 * onRequestPermissionsResult turns the answer into the result.
 */
package com.telrelio.p2p.app.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.telrelio.p2p.app.R;

/**
 * 运行时权限申请页：申请传入的权限，全部授权返回 PERMISSIONS_GRANTED(0)，否则返回 PERMISSIONS_DENIED(1)。
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限申请的请求码
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * 启动权限申请页，结果回到发起申请的 fragment 的 onActivityResult(requestCode, 0 或 1, null)
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String... permissions) {
        Intent intent = new Intent(fragment.getActivity(), PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
        // 重建时系统的申请仍在进行，不再重复申请
        if (savedInstanceState == null) {
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            // With nothing to ask for, such as an empty varargs call, it reports granted and
            // closes without showing a prompt.
            if (permissions == null || permissions.length == 0) {
                setResult(PERMISSIONS_GRANTED);
                finish();
                return;
            }
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request code other than the one used in onCreate is treated as denied, not ignored,
        // and the activity still closes.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            setResult(PERMISSIONS_GRANTED);
        } else {
            setResult(PERMISSIONS_DENIED);
        }
        finish();
    }

    // 申请被打断时 grantResults 为空，按拒绝处理
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // One denied entry among several, such as {GRANTED, DENIED}, makes the whole request count
        // as denied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
