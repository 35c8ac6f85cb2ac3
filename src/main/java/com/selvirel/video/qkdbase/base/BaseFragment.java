package com.selvirel.video.qkdbase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's pages: inflates getLayoutId and binds it with ButterKnife, then runs
 * initView, afterInitView, initPresenters and initData. The bindings are released when the view
 * goes, so views bound here are null afterwards.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private ProgressBar loadingView;
    /** The page's screen and context, kept from when it was attached. */
    protected WeakReference<Activity> activityRef;
    protected Context context;

    protected abstract int getLayoutId();

    protected void initView(View view) {
    }

    /** Runs once the views are set up, before the presenters and data. */
    protected void afterInitView() {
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

    /** False hides the host screen's action bar while this page is shown. */
    protected boolean isToolbarVisible() {
        return true;
    }

    /**
     * A page under a transparent status bar is padded below it; pages that draw under the bar
     * themselves return false.
     */
    protected boolean enableDefaultBehavior() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activityRef = new WeakReference<>(getActivity());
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
        if (enableDefaultBehavior()) {
            view.setFitsSystemWindows(true);
        }
        initView(view);
        afterInitView();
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

    /** True while the page's screen is there and not finishing. */
    protected boolean isActivityAlive() {
        Activity activity = activityRef == null ? null : activityRef.get();
        return activity != null && !activity.isFinishing();
    }

    /** Runs the page's task while the page is still there. */
    protected void runTask(Runnable task) {
        if (!isPageInvalid()) {
            task.run();
        }
    }

    /** A spinner over the page while it loads (its root is a FrameLayout). */
    protected void showLoading() {
        if (loadingView == null && getView() instanceof FrameLayout) {
            loadingView = new ProgressBar(getContext());
            ((FrameLayout) getView()).addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    protected void hideLoading() {
        if (loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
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
