/*
 * Hosts two fragments in one container and switches between an app list and an APK list.
 * showFragment looks a fragment up by its tag, or creates it if the tag is not found. It then
 * hides both tagged fragments and either adds or shows the requested one. currentTag records which
 * list is visible, and onBackPressed reads it: back from the APK list returns to the app list, and
 * back from the app list is passed to that fragment's onBackClick.
 */
package com.selvirel.video.kunclean.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.fragment.AppManagementApkFragment;
import com.selvirel.video.kunclean.view.fragment.AppManagementFragment;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;

@Route("qkan://app/app_management_activity")
public class AppManagementActivity extends BaseActivity {

    /**
     * Both tags name the fragments inside the FragmentManager, so findFragmentByTag can return an
     * instance that is already added instead of creating a second copy.
     */
    private static final String tagAppList = "tag_app_list";
    private static final String tagApkList = "tag_apk_list";

    private FragmentManager fragmentManager;
    /**
     * Null until the first showFragment call, which onCreate makes straight away.
     */
    private String currentTag;

    @Override
    public void initStatusBarTextMode() {
        setStatusBarDarkText(false);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentStatusBar(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the base onCreate throws, the page reports the exception and closes. The return skips
        // fragment setup, so fragmentManager stays null.
        try {
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            closePage();
            return;
        }

        fragmentManager = getSupportFragmentManager();
        showFragment(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    /**
     * Example: showFragment(false) with no "tag_apk_list" fragment creates an
     * AppManagementApkFragment, hides the app list, and adds the new fragment under that tag. A
     * second call reuses the same instance and only shows it.
     */
    public void showFragment(boolean isShowAppList) {
        Fragment fragment;
        if (isShowAppList) {
            currentTag = tagAppList;
            fragment = fragmentManager.findFragmentByTag(tagAppList);
            if (fragment == null) {
                fragment = new AppManagementFragment();
            }
        } else {
            currentTag = tagApkList;
            fragment = fragmentManager.findFragmentByTag(tagApkList);
            if (fragment == null) {
                fragment = new AppManagementApkFragment();
            }
        }
        // Each transaction in hideAllFragments commits synchronously, so both lists are hidden
        // before the add or show below runs, and exactly one list stays visible.
        hideAllFragments();
        if (!fragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment, currentTag).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Either lookup is null while that list has never been added, so only existing fragments are
     * hidden.
     */
    private void hideAllFragments() {
        Fragment fragmentAppList = fragmentManager.findFragmentByTag(tagAppList);
        Fragment fragmentApkList = fragmentManager.findFragmentByTag(tagApkList);
        if (fragmentAppList != null) {
            fragmentManager.beginTransaction().hide(fragmentAppList).commitNowAllowingStateLoss();
        }
        if (fragmentApkList != null) {
            fragmentManager.beginTransaction().hide(fragmentApkList).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // This branch also covers a null currentTag. The cast in the else branch expects the
        // app-list fragment to be present under its tag.
        if (TextUtils.equals(currentTag, tagApkList)) {
            showFragment(true);
        } else {
            ((AppManagementFragment) fragmentManager.findFragmentByTag(tagAppList)).onBackClick(null);
        }
    }

}
