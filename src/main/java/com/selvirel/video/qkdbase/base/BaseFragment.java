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

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The base of the app's pages: runs initVariables, inflates getLayoutId and binds it with
 * ButterKnife, then runs initView, afterInitView, initPresenters and initData (a lazy page loads its
 * data when first shown). The bindings are released when the view goes, so views bound here are
 * null afterwards.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected WeakReference<Activity> activityRef;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    /** Reads what the views are made from, before the layout is inflated. */
    protected void initVariables() {
    }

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

    /** Pages that show their own content full screen (video) return false. */
    protected boolean isFeatureEnabled() {
        return true;
    }

    /** True loads the data when the page is first shown instead of when its views are made. */
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    /** Reports that the user sees the page; runs each time it comes to the front. */
    protected void reportPageView() {
    }

    /**
     * A page under a transparent status bar is padded below it; pages that draw under the bar
     * themselves return false.
     */
    protected boolean enableDefaultBehavior() {
        return true;
    }

    /** False hides the host screen's action bar while this page is shown. */
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Kept weakly so the page does not hold on to a finished screen; the loading dialog reads
        // it through isActivityAlive.
        activityRef = new WeakReference<>(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the page's whole life, not just its view, so events still arrive while
        // the view is gone. EventBus throws on a second register, hence the check.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation, so what it reads is ready for the views.
        initVariables();
        View view = inflater.inflate(getLayoutId(), container, false);
        // Bound views are set from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an AppCompat host's action bar is hidden, and this class never shows it again.
        if (!isToolbarVisible() && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        if (enableDefaultBehavior()) {
            // Pads the page by the system window insets, so its content starts below the status
            // bar.
            view.setFitsSystemWindows(true);
        }
        initView(view);
        afterInitView();
        initPresenters();
        // A page that is not lazy marks itself loaded first, so the onShown that follows does not
        // load a second time.
        if (!isLazyLoadEnabled()) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs for a page hidden with hide/show, so only a visible page counts as
        // shown.
        if (!isHidden()) {
            onShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A page shown again before the host resumes is left to onResume, so onShown runs once.
        if (!hidden && isResumed()) {
            onShown();
        }
    }

    private void onShown() {
        // initData runs once per view; reportPageView runs on every show.
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
        reportPageView();
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes, so it is not left over a page that no longer exists.
        dismissLoading();
        // Reset so a page whose view is made again loads its data again.
        dataLoaded = false;
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** True once the page can no longer show anything: detached or its screen finishing. */
    public boolean isPageInvalid() {
        Activity activity = getActivity();
        // Reads the current activity, unlike isActivityAlive, which reads the one held since
        // onAttach.
        return !isAdded() || activity == null || activity.isFinishing();
    }

    /** The page's screen is there and not finishing. */
    public boolean isActivityAlive() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        return activity != null && !activity.isFinishing();
    }

    /** Runs the page's task while the page is still there. */
    protected void runTask(Runnable task) {
        if (!isPageInvalid()) {
            task.run();
        }
    }

    /** True when a member is signed in; else opens sign-in with this source and returns false. */
    public boolean checkLogin(String from) {
        if (!AccountUtil.getInstance().isLogin()) {
            Router.build("qkan://app/account_login").with("from", from).go(this);
            return false;
        }
        return true;
    }

    public void showLoading() {
        showLoadingDialog("加载中...", true);
    }

    /** A waiting dialog over the page until hideLoading. */
    public void showLoadingDialog(String text, boolean cancelable) {
        if (!isActivityAlive()) {
            return;
        }
        if (loadingDialog == null) {
            // Made once on the screen it first shows over and then reused; the text and cancelable
            // are set on each show.
            loadingDialog = new ProgressDialog(activityRef.get());
        }
        loadingDialog.setMessage(text);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        dismissLoading();
    }

    private void dismissLoading() {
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
        // Kind 0 is storage; the host screen passes the result back to the listener.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestPermission(0, listener);
        } else if (activity != null && PermissionManager.isGranted(activity, PermissionManager.permissionsOf(0))) {
            // Without a BaseActivity nothing is asked; the listener only hears whether storage is
            // already granted.
            listener.onGranted();
        } else {
            // A detached page counts as denied.
            listener.onDenied();
        }
    }
}
