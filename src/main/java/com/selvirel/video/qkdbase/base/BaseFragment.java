package com.selvirel.video.qkdbase.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's pages: runs initVariables, inflates getLayoutId and binds it with
 * ButterKnife, then runs initView, initPresenters and initData. The bindings are released when the
 * view goes, so views bound here are null afterwards.
 */
public abstract class BaseFragment extends Fragment {

    /** The page's context and host screen, kept from when it was attached. */
    protected Context context;
    protected WeakReference<BaseActivity> activityReference;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    /** Reads what the views are made from, before the layout is inflated. */
    protected void initVariables() {
    }

    protected void initView(View view) {
    }

    protected void initPresenters() {
    }

    /** Loads the page's data once its views are set up. */
    protected void initData() {
    }

    /** Pages with @Subscribe methods return true and are registered while they live. */
    protected boolean isEventBusEnabled() {
        return false;
    }

    /** Pages that show their own content full screen (video) return false. */
    protected boolean isFeatureEnabled() {
        return true;
    }

    /** False hides the host screen's action bar while this page is shown. */
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (getActivity() instanceof BaseActivity) {
            activityReference = new WeakReference<>((BaseActivity) getActivity());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initVariables();
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isToolbarVisible() && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        initView(view);
        initPresenters();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** True once the page can no longer show anything: detached or its screen finishing. */
    public boolean isPageInvalid() {
        Activity activity = getActivity();
        return !isAdded() || activity == null || activity.isFinishing();
    }

    /** A waiting dialog over the page until hideLoadingDialog. */
    public void showLoadingDialog(String text, boolean cancelable) {
        if (isPageInvalid()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setMessage(text);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Leaves the page by closing its screen. */
    protected void goBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Asks for the storage permission through the host screen. */
    public void requestPermission(PermissionManager.OnPermissionListener listener) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestPermission(0, listener);
        } else if (activity != null && PermissionManager.isGranted(activity, PermissionManager.permissionsOf(0))) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }
}
