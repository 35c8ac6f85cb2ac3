/*
 * Shows the clean-success screen with a layout that adds two feeds. After the parent's
 * initPresenters runs, it builds two fragments from router paths and puts one in fl_container and
 * one in horizontal_feed. It also binds the layout's header, menu and feed views and holds a drag
 * rule for a custom app bar, which allows dragging until the bar has scrolled its full range.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvarel.framework.router.Router;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.kunclean.widget.appbar.Behavior;
import com.selvirel.video.kunclean.widget.appbar.CustomAppBarLayout;
import com.selvirel.video.qkdbase.event.MessageBoxActionEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoveJunkSuccessDoubleFeedFragment extends RemoveJunkSuccessFragment {
    @BindView(R2.id.mIvTopBg)
    View mIvTopBg;
    @BindView(R2.id.mTryOtherFunction)
    TextView mTryOtherFunction;
    @BindView(R2.id.mLLMenu)
    LinearLayout mLlMenu;
    @BindView(R2.id.mClContent)
    ConstraintLayout mClContent;
    @BindView(R2.id.mCoordinatorlayout)
    CollapsingToolbarLayout mCoordinatorlayout;
    @BindView(R2.id.fl_container)
    FrameLayout fl_container;
    @BindView(R2.id.mRlTopLayout)
    RelativeLayout mRlTopLayout;
    @BindView(R2.id.mVMenuBg)
    View mVMenuBg;
    @BindView(R2.id.mVBgWhite)
    View mVBgWhite;

    @BindView(R2.id.horizontal_feed)
    FrameLayout mHorizontalFeed;

    private Behavior appBarBehavior;
    private int scrollOffset = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_double_feed;
    }

    @Override
    protected void initView(View view) {
        // Adds nothing beyond the parent's view setup.
        super.initView(view);
    }

    @Override
    protected void initPresenters() {
        // The parent's setup runs first, then the two child feeds are added.
        super.initPresenters();
        Fragment fragmentFromRoute = fragmentFromRoute("qkan://app/fragment/video_wonderful_fragment");
        Fragment fragmentFromRoute2 = fragmentFromRoute("qkan://app/fragment/horizontal_small_video_fragment");
        // The fragments are added at once with commitNow, so they are attached before this method
        // returns. A route the router cannot resolve gives null and adds nothing.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragmentFromRoute != null) {
            transaction.add(R.id.fl_container, fragmentFromRoute);
        }
        if (fragmentFromRoute2 != null) {
            transaction.add(R.id.horizontal_feed, fragmentFromRoute2);
        }
        transaction.commitNowAllowingStateLoss();
    }

    private Behavior.DragCallback dragCallback = new Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull CustomAppBarLayout appBarLayout) {
            // Drag is allowed while scroll range is left: e.g. range 300 with offset -120 gives
            // 300 > 120, true; at offset -300 it gives false.
            return appBarLayout.getTotalScrollRange() > -appBarLayout.getCurOffset();
        }
    };

    private CustomAppBarLayout.OnOffsetChangedListener offsetChangedListener;

    private Fragment fragmentFromRoute(String route) {
        // The router returns an untyped object, which is cast to the support Fragment type.
        return (Fragment) Router.build(route).getFragment(getContext());
    }

    /**
     * Subscribed on the main thread for message-box actions; the body is empty, so a received
     * event changes nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBoxActionEvent event) {

    }
}
