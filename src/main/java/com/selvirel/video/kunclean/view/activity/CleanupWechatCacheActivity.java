/*
 * Shows four pager tabs of cache categories, for pictures, videos, stickers and files, under a
 * line indicator. Swiping or clicking a title moves the pager. The start tab comes from an intent
 * extra. Each change of the selected tab is reported through ReportUtil with the new tab number.
 * Unlike the big-junk page, the titles are fixed text with no sizes.
 */
package com.selvirel.video.kunclean.view.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.annotation.Route;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.adapter.CleanupWechatCacheFragmentAdapter;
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

import java.util.Arrays;
import java.util.List;

import statistic.report.ReportUtil;

@Route("qkan://app/cleanup_wechat_cache")
public class CleanupWechatCacheActivity extends BaseActivity {

    /**
     * The tab order here decides the report type: position 0 is reported as type "1", and position
     * 3 as type "4".
     */
    private static final String[] tabTitles = new String[] {"图片", "视频", "表情", "文件"};

    private List<String> titles = Arrays.asList(tabTitles);
    private WeakHandler handler;
    private CleanupWechatCacheFragmentAdapter pagerAdapter;
    /**
     * Holds the selected tab index. It is seeded from the intent before initView runs, so the
     * initial selection is not reported as a change.
     */
    private int currentTab = 0;

    @BindView(R.id.mi_menu)
    MagicIndicator mMiMenu;
    @BindView(R.id.vp_content)
    ViewPagerFixed mVpContent;

    @Override
    protected void initData() {
        super.initData();
        // The extra defaults to the first tab, and setCurrentItem clamps an index beyond the last
        // of the four tabs.
        currentTab = getIntent().getIntExtra("extra_current_tab_index", 0);
        handler = new WeakHandler();
    }

    @Override
    protected void initView() {
        super.initView();

        pagerAdapter = new CleanupWechatCacheFragmentAdapter(this, getSupportFragmentManager());
        pagerAdapter.initFragments();
        mVpContent.setAdapter(pagerAdapter);
        // A limit of four keeps every category page alive while another tab is shown.
        mVpContent.setOffscreenPageLimit(titles.size());


        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is assigned at construction from the fixed array, so the shown code
                // always yields four here.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setNormalColor(getResources().getColor(R.color.white_70));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                // Title clicks only move the pager. The report for the switch comes from
                // onPageSelected.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mVpContent) {
                            mVpContent.setCurrentItem(position);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Line sizes are given in dp and converted with ScreenUtil.dp2px: 6 dp high, 15 dp
                // wide, with a 3 dp corner radius.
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
        // Links the indicator to the pager so swipes and title clicks move the same selection.
        ViewPagerHelper.bind(mMiMenu, mVpContent);
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The guard skips reselecting the current tab. Example: moving from tab 0 to tab 2
                // sets currentTab to 2 and reports type "3" with action "0" and status "0".
                if (currentTab != position) {
                    currentTab = position;
                    ReportUtil.reportWechatCacheClean(ReportInfo.newInstance().setAction("0")
                            .setType(String.valueOf(currentTab + 1)).setStatus("0"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps to the start tab read in initData. Because currentTab already holds that index,
        // the guard in onPageSelected sends no report for this jump.
        mVpContent.setCurrentItem(currentTab);
    }

    @Override
    protected int getLayoutId() {
        // The layout provides mi_menu, vp_content and tv_back for the bindings above.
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
}
