package com.selvirel.video.qkdbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.manager.CoinDialogGuideManager;

/**
 * The base of the app's screens: the layout of getLayoutId, then initView and initData; runtime
 * permissions by kind; settings pages opened for a permission task report back on return.
 */
public class BaseActivity extends AppCompatActivity {

    private final SparseArray<PermissionManager.OnPermissionListener> permissionListeners = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initData();
    }

    /** The screen's layout; 0 when the screen sets its own content. */
    protected int getLayoutId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** Asks for the permissions of this kind (see PermissionManager) and tells the listener. */
    public void requestPermission(int type, PermissionManager.OnPermissionListener listener) {
        if (PermissionManager.request(this, type)) {
            if (listener != null) {
                listener.onGranted();
            }
        } else if (listener != null) {
            permissionListeners.put(PermissionManager.REQUEST_CODE_BASE + type, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.OnPermissionListener listener = permissionListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        permissionListeners.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the settings page of a permission task (11001-11003).
        CoinDialogGuideManager.getInstance().onPermissionActivityResult(requestCode);
    }
}
