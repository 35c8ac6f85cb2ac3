/*
 * Shows two pager tabs of large junk files, for images and for videos, under a line indicator that
 * follows the pager. BigJunkFragment scans report sizes through onJunkSizeChanged. Each size is
 * cached in junkSizes and written into the matching tab title, so a title built after a report
 * still shows the size. Tab titles are found again through soft references keyed by junk type.
 * Opening the page and clicking a tab each send a report through ReportUtil.
 */
package com.selvirel.video.kunclean.view.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseLongArray;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.adapter.CleanupBigJunkFragmentAdapter;
import com.selvirel.video.kunclean.view.fragment.BigJunkFragment;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.widget.indicator.ColorTransitionPagerTitleView;
import com.selvirel.video.qkdbase.widget.indicator.CommonNavigator;
import com.selvirel.video.qkdbase.widget.indicator.CommonNavigatorAdapter;
import com.selvirel.video.qkdbase.widget.indicator.IPagerIndicator;
import com.selvirel.video.qkdbase.widget.indicator.IPagerTitleView;
import com.selvirel.video.qkdbase.widget.indicator.LinePagerIndicator;
import com.selvirel.video.qkdbase.widget.indicator.MagicIndicator;
import com.selvirel.video.qkdbase.widget.indicator.SimplePagerTitleView;
import com.selvirel.video.qkdbase.widget.indicator.ViewPagerHelper;
import com.selvirel.video.qkdbase.widget.viewpager.ViewPagerFixed;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;

import statistic.report.ReportUtil;

@Route("qkan://app/cleanup_big_junk")
public class CleanupBigJunkActivity extends BaseActivity implements BigJunkFragment.JunkScanListener {

    /**
     * Tab position 0 maps to junk type 1, and position 1 maps to type 4. getTitleView and
     * updateTitle both rely on this order.
     */
    private static final String[] tabTitles = new String[] {"图片", "视频"};

    private final List<String> titles = Arrays.asList(tabTitles);
    private CleanupBigJunkFragmentAdapter pagerAdapter;
    private int currentTab = 0;
    /**
     * Keyed by junk type, not by tab position. A soft reference can be cleared, and then only the
     * cached size is kept until a title view is registered again.
     */
    private final SparseArray<SoftReference<SimplePagerTitleView>> titleViews = new SparseArray<>();
    /**
     * SparseLongArray.get returns 0 for a type with no report yet, and updateTitle shows a bare
     * title for 0.
     */
    private final SparseLongArray junkSizes = new SparseLongArray();

    @BindView(R.id.mi_menu)
    MagicIndicator mMiMenu;
    @BindView(R.id.vp_content)
    ViewPagerFixed mVpContent;

    @Override
    protected void initData() {
        super.initData();
        // Start tab comes from the intent and defaults to the image tab. setCurrentItem later
        // clamps an out-of-range index to the valid pages.
        currentTab = getIntent().getIntExtra("extra_current_tab_index", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        pagerAdapter = new CleanupBigJunkFragmentAdapter(this, getSupportFragmentManager());
        pagerAdapter.setJunkScanListener(this);
        pagerAdapter.initFragments();
        mVpContent.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps both pages alive while the other tab is visible.
        mVpContent.setOffscreenPageLimit(titles.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                // junk type keys: 1 for the image tab, 4 for the video tab
                int key = position == 0 ? 1 : 4;
                // Uses the last cached size, so a size reported before this title existed is still
                // shown.
                updateTitle(titleView, key, junkSizes.get(key));
                titleView.setNormalColor(getResources().getColor(R.color.white_70));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mVpContent) {
                            mVpContent.setCurrentItem(position);
                            // The report action is the tab index plus one, taken from currentTab
                            // at the moment of the click.
                            ReportUtil.reportBigJunkClean(ReportInfo.newInstance().setAction(String.valueOf(currentTab + 1)));
                        }
                    }
                });
                // Registered under the same type key that onJunkSizeChanged receives. If the
                // navigator rebuilds its titles, the newer view replaces the entry.
                titleViews.put(position == 0 ? 1 : 4, new SoftReference<>(titleView));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ScreenUtil.dp2px(6.0F));
                indicator.setLineWidth(ScreenUtil.dp2px(15.0F));
                indicator.setRoundRadius(ScreenUtil.dp2px(3.0F));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }
        });
        mMiMenu.setBackgroundColor(ResourcesUtils.getColor(R.color.transparent));
        mMiMenu.setNavigator(commonNavigator);
        // Binds the indicator to the pager so it follows swipes as well as title clicks.
        ViewPagerHelper.bind(mMiMenu, mVpContent);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentTab in step with swipes. The initial setCurrentItem only reselects
                // the index currentTab already holds.
                if (currentTab != position) {
                    currentTab = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mVpContent.setCurrentItem(currentTab);
        // Sent once per initView, after the start tab is selected, with action "0".
        ReportUtil.reportBigJunkClean(ReportInfo.newInstance().setAction("0"));
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with the four-tab cache page, which supplies mi_menu, vp_content and
        // tv_back.
        return R.layout.activity_cleanup_wechat_cache;
    }

    @Override
    public void initStatusBarTextMode() {
        setStatusBarDarkText(false);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTransparentStatusBar(this);
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        // tv_back is the only view bound to this handler.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onJunkSizeChanged(int typeId, long junkSize) {
        junkSizes.put(typeId, junkSize);
        SoftReference<SimplePagerTitleView> pagerTitleViewSoftReference = titleViews.get(typeId);
        if (null != pagerTitleViewSoftReference) {
            SimplePagerTitleView titleView = pagerTitleViewSoftReference.get();
            if (null != titleView) {
                updateTitle(titleView, typeId, junkSize);
            }
        }
    }

    /**
     * Type 1 uses the first title, and any other type uses the second. A size of 0 or less drops
     * the bracket, so typeId 1 with size 0 gives plain "图片".
     */
    private void updateTitle(SimplePagerTitleView titleView, int typeId, long junkSize) {
        String title = this.titles.get(typeId == 1 ? 0 : 1);
        String text = junkSize > 0 ? " (" + StringUtils.formatSize(junkSize) + ")" : "";
        titleView.setText(title + text);
    }
}
