/*
 * Hosts the clean tools grid and the home banner, and keeps the tools' coin badges and highlight
 * marks current. Coin data for entrance 0 is requested on each resume, on local event type 7 and
 * after cold start. It comes back as a UserEvent that is filtered to this entrance before it
 * updates the adapter. Tool taps are reported to CleanTaskManager and then routed through the
 * presenter, and the ICleanToolView methods expose the adapter's highlight state to it.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CleanToolCoinResponse;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.ad.CleanAdManager;
import com.selvirel.video.kunclean.ad.OnCleanAdListener;
import com.selvirel.video.kunclean.presenter.CleanToolPresenter;
import com.selvirel.video.kunclean.view.ICleanToolView;
import com.selvirel.video.kunclean.view.adapter.CleanToolsAdapter;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.WechatCleanCacheFinishEvent;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/**
 * The clean home: the banner and the grid of clean tools with their coin badges and highlights.
 * A tool opens through CleanToolPresenter; entrance 0 is this page's for the tool coins.
 */
public class CleanFragment extends BaseFragment implements ICleanToolView, CleanToolsAdapter.CleanToolsClickListener {

    private static final int ENTRANCE = 0;
    /**
     * Nine tool ids in display order; the three-column grid lays them out in three rows.
     */
    private static final List<Integer> TOOL_IDS = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);

    private CleanToolsAdapter adapter;
    private CleanToolPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clean;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        RecyclerView grid = view.findViewById(R.id.clean_tools);
        grid.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        adapter = new CleanToolsAdapter(TOOL_IDS, this);
        grid.setAdapter(adapter);
        // The home's junk button acts as a tap on tool 1, including the same reporting.
        view.findViewById(R.id.clean_home_junk).setOnClickListener(v -> onToolClick(1));
        BannerSlideShowView banner = view.findViewById(R.id.clean_banner);
        // The banner's parent is passed along with it. The banner is shown only once an ad shows,
        // and a closed or failed ad hides it.
        CleanAdManager.getInstance().showBannerAd(banner, (android.view.ViewGroup) banner.getParent(), new OnCleanAdListener() {
            @Override
            public void onAdShow() {
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClose() {
                banner.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed() {
                banner.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initPresenters() {
        presenter = new CleanToolPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The coins and the three marks are refreshed on every resume, not just the first.
        CleanTaskManager.requestToolCoins(ENTRANCE);
        adapter.refreshSpeedUp();
        adapter.refreshWechatClean();
        adapter.refreshCoolDown();
    }

    @Override
    public void onToolClick(int toolId) {
        // The click is reported before the presenter opens the tool; the grid is then redrawn so
        // the tapped tool's badge or mark can change.
        CleanTaskManager.onToolClicked(ENTRANCE, toolId);
        presenter.onItemClick(toolId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isSpeedUpMarked() {
        return adapter.getSpeedUpShown();
    }

    @Override
    public boolean isWechatCleanMarked() {
        return adapter.getWechatJunkFound();
    }

    /** Save power's guide is due: its page shows the guide. */
    @Override
    public void onCleanToolIndex(int index) {
        // The index is not used: every call opens the save-power route.
        Router.build("qkan://app/save_power").go(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Coin responses for other entrances share this event type. Comparing a boxed 0 with ext
        // also rejects a null ext, and failed responses are dropped before the cast.
        if (event.type == CleanTaskManager.TYPE_TOOL_COINS && Integer.valueOf(ENTRANCE).equals(event.ext) && event.success) {
            adapter.setCoins(((CleanToolCoinResponse) event.data).getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatCleanCacheFinishEvent(WechatCleanCacheFinishEvent event) {
        adapter.refreshWechatClean();
    }

    /** Type 7: the coin tasks changed, so are the tools' coins. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        if (event.type == 7) {
            CleanTaskManager.requestToolCoins(ENTRANCE);
        }
    }

    /** New A/B values (the subtitles) and coins after the cold start. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        // Setting the same id list again makes the adapter rebuild its tools with the new values.
        adapter.setToolIds(TOOL_IDS);
        CleanTaskManager.requestToolCoins(ENTRANCE);
    }
}
