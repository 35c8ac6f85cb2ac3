package com.selvirel.video.qkdbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.manager.CoinDialogGuideManager;
import com.selvirel.video.qkdbase.util.StatusBarUtil;

import butterknife.ButterKnife;

/**
 * The base of the app's screens: handleIntent and the page features, the layout of getLayoutId
 * (bound with ButterKnife), the status bar, then initData (what the views start from) and initView;
 * runtime permissions by
 * kind; settings pages opened for a permission task report back on return.
 */
public class BaseActivity extends AppCompatActivity {

    private final SparseArray<PermissionManager.OnPermissionListener> permissionListeners = new SparseArray<>();
    private boolean pageFeatureEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout, so what the intent carries can shape everything after it.
        handleIntent();
        initPageFeatures();
        int layoutId = getLayoutId();
        // With layout 0 the subclass sets its own content, and ButterKnife is not bound here.
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        initStatusBar();
        initStatusBarTextMode();
        // initData runs before initView, both after the layout and the status bar.
        initData();
        initView();
    }

    /** Reads what the screen was opened with, before anything is shown. */
    protected void handleIntent() {
    }

    /** Turns the app's shared page features (floating entries over the screen) on or off. */
    public void initPageFeatures() {
    }

    public void setPageFeatureEnabled(boolean enabled) {
        pageFeatureEnabled = enabled;
    }

    protected void initStatusBar() {
        StatusBarUtil.applyStatusBarStyle(this);
    }

    public void initStatusBarTextMode() {
        setStatusBarDarkText(true);
    }

    public void setStatusBarDarkText(boolean dark) {
        StatusBarUtil.setDarkText(this, dark);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    /** Closes the screen, as when it could not be set up. */
    public void closePage() {
        finish();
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
        // A true result counts as granted at once, and no result is awaited.
        if (PermissionManager.request(this, type)) {
            if (listener != null) {
                listener.onGranted();
            }
        } else if (listener != null) {
            // Awaited under REQUEST_CODE_BASE + type. With a null listener nothing waits for the
            // result.
            awaitPermissionResult(PermissionManager.REQUEST_CODE_BASE + type, listener);
        }
    }

    /** The listener hears the result of the request under requestCode when it comes back. */
    public void awaitPermissionResult(int requestCode, PermissionManager.OnPermissionListener listener) {
        // One listener per code; a later one under the same code replaces the earlier one.
        permissionListeners.put(requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.OnPermissionListener listener = permissionListeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // Removed before the call, so each listener hears one result.
        permissionListeners.remove(requestCode);
        // An empty result, as when the request is cancelled, counts as denied; otherwise every
        // entry must be granted.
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
