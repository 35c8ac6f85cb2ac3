package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.util.SpUtil;
import com.selvirel.video.App;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.R;
import com.selvirel.video.common.manager.RedRainManager;
import com.selvirel.video.common.widget.RedRainView;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

import java.util.Arrays;

/**
 * The launcher: a page container over the bottom tabs clean, small_video and task. Each tab's
 * page is the fragment its route gives; a tab whose route is not registered shows no page.
 */
public class MainActivity extends BaseActivity {

    /** Lets a screen take the back key first; true means it was handled. */
    public interface BackPressedCallback {
        boolean handleBackPressed();
    }

    /**
     * A tab missing from this table gets a null route from routeOf.
     */
    private static final String[][] TAB_PAGES = {
            {BottomTabManager.TAB_CLEAN, "qkan://app/fragment/clean_fragment"},
            {BottomTabManager.TAB_SMALL_VIDEO, "qkan://app/fragment/small_video_fragment_ks"},
            {BottomTabManager.TAB_TASK, App.WITHDRAW_TAB_ROUTE},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId stays 0 here, so the content is set after super.onCreate. initData and
        // initView have already run by then, and ButterKnife is not bound.
        setContentView(R.layout.activity_main);
        BottomTabManager manager = BottomTabManager.getInstance();
        manager.setItems(Arrays.asList(
                new BottomTabItem(BottomTabManager.TAB_CLEAN, (TextView) findViewById(R.id.tab_clean), null),
                new BottomTabItem(BottomTabManager.TAB_SMALL_VIDEO, (TextView) findViewById(R.id.tab_small_video), null),
                new BottomTabItem(BottomTabManager.TAB_TASK, (TextView) findViewById(R.id.tab_task),
                        (TextView) findViewById(R.id.tab_task_pop))));
        // final so that the anonymous listener can use the item.
        for (final BottomTabItem item : manager.getItems()) {
            item.getTabView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(item.getName());
                }
            });
        }
        // The clean tab is selected on every start.
        selectTab(BottomTabManager.TAB_CLEAN);
        RedRainManager.getInstance().bindView((RedRainView) findViewById(R.id.red_rain));
        // The task tab's badge from the tasks known so far.
        CoinTaskManager.getInstance().refreshTaskTab();
        // Cold start: the backend's config and A/B values for this run.
        ColdStartCacheManager.getInstance().refresh();
        AppStartManager.getInstance().consumeFirstStart();
        // The first start asks for storage once; the coin dialogs wait for that check.
        if (!SpUtil.getFlag("key_is_check_permission")) {
            SpUtil.putBoolean("key_is_check_permission", true);
            // Type 0 with no listener, so no result is awaited.
            requestPermission(0, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbound before super, while the view still exists.
        RedRainManager.getInstance().unbindView();
        super.onDestroy();
    }

    public void selectTab(String name) {
        BottomTabManager manager = BottomTabManager.getInstance();
        // When isTab(name) is true, nothing changes, including the fragments.
        if (manager.isTab(name)) {
            return;
        }
        manager.select(name);
        if (BottomTabManager.TAB_TASK.equals(name)) {
            // The newbie red wallet shows over the task tab: at once when the tasks are known,
            // else when they come in.
            CoinTaskManager tasks = CoinTaskManager.getInstance();
            if (tasks.getTasksModel() != null) {
                tasks.showNewBieRedWalletDialog(this);
            } else {
                tasks.markRedWalletPending();
                tasks.refreshTasks();
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // Looked up by tag, so each tab's page is created once and then kept, hidden, while
        // another tab shows.
        Fragment page = fm.findFragmentByTag(name);
        if (page == null) {
            // Can be null when the route is not registered or routeOf finds no tab; the other
            // pages are still hidden.
            page = (Fragment) Router.build(routeOf(name)).getFragment(this);
        }
        android.support.v4.app.FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment shown : fm.getFragments()) {
            if (shown != page) {
                transaction.hide(shown);
            }
        }
        if (page != null) {
            if (page.isAdded()) {
                transaction.show(page);
            } else {
                // Added with the tab name as its tag, for the lookup on the next switch.
                transaction.add(R.id.main_container, page, name);
            }
        }
        // The hides and shows may be lost if the state is already saved.
        transaction.commitAllowingStateLoss();
    }

    private static String routeOf(String tab) {
        for (String[] page : TAB_PAGES) {
            if (page[0].equals(tab)) {
                return page[1];
            }
        }
        return null;
    }
}
