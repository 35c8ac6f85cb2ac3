/*
 * Shows a slide-up panel that lists the goods of a live stream, loads them page by page and marks
 * the item the host is presenting. show() sets everything up: it creates the pager, layout manager
 * and adapter, wires the recycler, registers loadListener and then starts a refresh. hide()
 * animates the panel away and calls release(), which resets per-show state and releases the
 * adapter and pager. LiveGoodsPager load callbacks drive the loading view, the footer and the shop
 * title, and scrolling near the end asks for the next page. goodsList keeps a plain copy of the
 * adapter's items, so introduceGoods() and clearIntroducing() can rebuild the shown list with or
 * without the highlighted entries.
 */
package com.kwad.sdk.live.slide.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kuaishou.live.audience.model.AudienceState;
import com.kuaishou.merchant.message.nano.LiveRoomSignalMessage;
import com.kwad.sdk.R;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.widget.KSHalfPageLoadingView;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.contentalliance.widget.LoadMoreFooterView;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.network.NetErrorCode;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.core.response.model.LiveGoodsResultData;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.pagelist.PageListListener;
import com.kwad.sdk.lib.pagelist.PageListListenerAdapter;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.utils.NetworkUtils;
import com.kwad.sdk.utils.ToastUtils;
import com.kwad.sdk.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are filled by initViews() from onFinishInflate(), so they stay null until
 * inflation completes. show() must not run before that.
 */
public class EcLiveGoodsPanel extends LinearLayout implements View.OnClickListener, com.kwad.sdk.contentalliance.kwai.PageLifecycleListener {

    /**
     * Only touched in release(), where any pending callbacks and messages are removed.
     */
    private Handler handler = new Handler();
    private View container;
    private View spaceView;
    private View closeButton;
    private RecyclerView recyclerView;
    private KSHalfPageLoadingView loadingView;
    private LoadMoreFooterView footerView;
    private TextView titleView;
    private TextView titleSuffixView;
    private GoodsLayoutManager layoutManager;
    private GoodsAdapter adapter;
    private com.kwad.sdk.lib.widget.recycler.HeaderFooterAdapter wrapperAdapter;
    private LiveGoodsPager goodsPager;
    private RelatedPanelListener relatedPanelListener;
    /**
     * Lets reportShow() send the show report once per show/release cycle. release() resets it.
     */
    private boolean reported;
    private AdTemplate adTemplate;
    private SceneImpl adScene;
    /**
     * When true, the adapter is wrapped so the load-more footer can be attached, and the scroll
     * listener that triggers paging is added. When false, neither happens.
     */
    private boolean useWrapperAdapter = true;
    private boolean autoLoad = true;
    // 当前正在讲解的商品
    private LiveRoomSignalMessage.ItemInfo introducingItem;
    // 当前正在讲解的商品，在list中的索引
    private int introducingIndex = -1;
    // 所有商品的列表
    private ArrayList<LiveGoodsInfo> goodsList = new ArrayList<>();

    public EcLiveGoodsPanel(Context context) {
        super(context);
    }

    public EcLiveGoodsPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EcLiveGoodsPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Retrying from the error view runs a full refresh of the current pager. Nothing happens if no
     * pager has been created yet.
     */
    private KSPageLoadingView.RetryClickListener retryListener = new KSPageLoadingView.RetryClickListener() {
        @Override
        public void onRetryClick() {
            if (goodsPager != null) {
                goodsPager.refresh();
            }
        }
    };

    /**
     * Registered with the play module in show(). Only the live-end event has an effect, closing
     * the panel; audience state changes are ignored.
     */
    private AudienceChangeListener signalListener = new AudienceChangeListener() {
        @Override
        public void onAudienceStateChanged(AudienceState state, boolean disconnectedByServerApply) {

        }

        @Override
        public void onLiveEnd() {
            // 结束
            hide();
        }
    };

    // 未找到时返回 -1
    private int indexOfItem(LiveRoomSignalMessage.ItemInfo itemInfo) {
        // The search runs over goodsList, not the adapter's current list, so the index refers to
        // the plain copy without any extra top entry. A null item, an empty item id or no adapter
        // yet all give -1.
        if (itemInfo == null
                || TextUtils.isEmpty(itemInfo.itemId)
                || adapter == null) {
            return -1;
        }
        List<LiveGoodsInfo> sources = goodsList;
        int index = -1;
        // Linear scan that returns the first matching id. Example: with goodsList ids A, B, C,
        // item B gives 1.
        for (LiveGoodsInfo info : sources) {
            index++;
            if (info.itemId.equals(itemInfo.itemId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Reads the declared layout-params height of the last attached child, not its measured size.
     * Returns 0 when no child is attached.
     */
    private int getItemHeight() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int viewHeight = 0;
        if (lm.getChildCount() > 0) {
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) lm.getChildAt(lm.getChildCount() - 1).getLayoutParams();
            LiveLogger.log("LiveGoodsPanel", "item height" + layoutParams.height);
            viewHeight = layoutParams.height;
        }
        return viewHeight;
    }

    /**
     * Resolves views by id from the inflated layout. The footer is created in code and only added
     * to the list later, after a refresh that returns items.
     */
    private void initViews() {
        container = findViewById(R.id.ksad_live_goods_container);

        spaceView = findViewById(R.id.ksad_live_goods_space);
        spaceView.setOnClickListener(this);

        closeButton = findViewById(R.id.ksad_live_goods_close_button);
        closeButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.ksad_live_goods_recycler_view);
        // Without an item animator, replacing the whole list in introduceGoods() does not animate
        // each row.
        recyclerView.setItemAnimator(null);

        loadingView = (KSHalfPageLoadingView) findViewById(R.id.ksad_page_loading);

        footerView = new LoadMoreFooterView(getContext());

        titleView = (TextView) findViewById(R.id.ksad_live_goods_title);
        titleSuffixView = (TextView) findViewById(R.id.ksad_live_goods_title_suffix);
    }

    /**
     * Needs adapter to be set already, which is why show() calls it only after creating
     * GoodsAdapter.
     */
    private void setupRecycler() {
        if (useWrapperAdapter) {
            wrapperAdapter = new com.kwad.sdk.lib.widget.recycler.HeaderFooterAdapter(adapter);
            wrapperAdapter.attachRecyclerView(recyclerView);
            recyclerView.setAdapter(wrapperAdapter);
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    private void reportShow() {
        if (!reported) {
            reported = true;
            ReportHelper.reportGoodsShow();
        }
    }

    private void hideTitles() {
        titleView.setVisibility(View.GONE);
        titleSuffixView.setVisibility(View.GONE);
    }

    private PageListListener loadListener = new PageListListenerAdapter() {
        @Override
        public void onDataModified(boolean isRefresh) {
        }

        @Override
        public void onError(boolean isRefresh, int reason, String msg) {
            loadingView.hide();
            if (isRefresh) {
                if (adapter.isEmpty()) {
                    if (!NetworkUtils.isNetworkConnected(getContext())) {
                        loadingView.showNetworkError();
                    } else if (NetErrorCode.REQUEST_TIMEOUT.errorCode == reason) {
                        loadingView.showNetworkError();
                    } else if (NetErrorCode.DATA_EMPTY.errorCode == reason) {
                        // 商品为空
                        loadingView.showTip(getContext().getString(R.string.ksad_live_goods_empty));
                    } else if (NetErrorCode.NETWORK_ERROR.errorCode == reason) {
                        loadingView.showNetworkError();
                    } else {
                        loadingView.showEmptyView();
                    }
                }
            } else {
                if (NetErrorCode.NETWORK_ERROR.errorCode == reason) {
                    ToastUtils.showNetworkError(getContext());
                } else {
                    ToastUtils.showLoadFailed(getContext());
                }
            }

            // Titles are hidden after every failure, whether it came from a refresh or a
            // load-more.
            hideTitles();
            footerView.updateState(goodsPager.hasMore());
        }

        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
            if (isRefresh) {
                if (adapter.isEmpty()) {
                    loadingView.showLoading();
                }
            } else {
                footerView.showLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
            // 列表加载完成，可以更新标题
            setShopTitle(goodsPager.getGoodsResult());

            reportShow();

            loadingView.hide();

            // 如果在渲染之前，即商品列表还没加载完时，就接收到了introduceGoods调用，则只把数据存起来，在这里做渲染
            if (introducingItem != null) {
                // Replays a signal that arrived before the list was loaded. It must run after
                // loading so that goodsList is filled again from the adapter, which now holds
                // every page loaded.
                goodsList.clear();
                introduceGoods(introducingItem);
            }

            // On a refresh with items, the footer is attached once. The containsFooterView check
            // stops repeated refreshes from adding it twice.
            if (isRefresh) {
                if (adapter.isEmpty()) {
                    // 为空
                    loadingView.showEmptyView();
                } else {
                    // 尚未添加尾部时添加
                    if (wrapperAdapter != null && !wrapperAdapter.containsFooterView(footerView)) {
                        wrapperAdapter.addFooterView(footerView);
                    }
                }
            }
            // Runs after both refresh and load-more, so the footer always matches whether the
            // pager has more pages.
            footerView.updateState(goodsPager.hasMore());
        }
    };
    /**
     * Paging is checked when a drag starts and on forward scrolls. Scrolls with negative dx and
     * dy, that is back toward the top, do not trigger it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                loadMoreIfNeeded();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (dx > 0 || dy > 0) {
                loadMoreIfNeeded();
            }
        }
    };

    /**
     * Compares the adapter position of the last attached child with the item count. Example: with
     * 20 items, a position of 14 or more (20 - 6) asks for the next page, unless the adapter
     * reports a load already running.
     */
    private void loadMoreIfNeeded() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int childCount = lm.getChildCount();
        if (childCount > 0 && hasGoodsData()) {
            int itemCount = adapter.getItemCount();
            RecyclerView.LayoutParams lp =
                    (RecyclerView.LayoutParams) lm.getChildAt(
                            lm.getChildCount() - 1).getLayoutParams();
            int position = lp.getViewAdapterPosition();
            if (position >= itemCount - 6) {
                if (!adapter.isLoading()) {
                    goodsPager.loadMore();
                }
            }
        }
    }

    /**
     * Paging is only tried after the pager's latest page returned at least one item.
     */
    private boolean hasGoodsData() {
        return goodsPager != null
                && goodsPager.getLatestItems() != null
                && !goodsPager.getLatestItems().isEmpty();
    }

    /**
     * resultData must not be null. A score that is empty or the literal text "null" shows the
     * default title. Otherwise the score is formatted into the title template and coloured over
     * its whole length with a fixed colour. The suffix follows the same rule with shopDesc and its
     * own template.
     */
    private void setShopTitle(LiveGoodsResultData resultData) {
        String panelTitle = getContext().getString(R.string.ksad_live_goods_panel_title);
        CharSequence generalPart1 = "";
        if (TextUtils.isEmpty(resultData.shopScore) || resultData.shopScore.equals("null")) {
            generalPart1 = getContext().getString(R.string.ksad_live_goods_panel_title_score_default);
        } else {
            panelTitle = String.format(panelTitle, resultData.shopScore);

            SpannableStringBuilder styledTitle = new SpannableStringBuilder(panelTitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#323232"));
            styledTitle.setSpan(colorSpan, 0, styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            generalPart1 = styledTitle;
        }
        titleView.setText(generalPart1);
        titleView.setVisibility(View.VISIBLE);

        String generalPart2 = "";
        if (TextUtils.isEmpty(resultData.shopDesc) || resultData.shopDesc.equals("null")) {
            generalPart2 = getContext().getString(R.string.ksad_live_goods_panel_title_desc_default);
        } else {
            String generalPart2Template = getContext().getString(R.string.ksad_live_goods_panel_score);
            generalPart2 = String.format(generalPart2Template, resultData.shopDesc);
        }
        titleSuffixView.setText(generalPart2);
        titleSuffixView.setVisibility(View.VISIBLE);
    }

    /**
     * release() runs right away, not when the slide-out ends. spaceView is hidden only in the
     * animation end callback.
     */
    public void hide() {
        GoodsPanelAnimator.hide(container, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                spaceView.setVisibility(GONE);
            }
        });
        // The related-panel listener is told before release() sets it to null.
        if (relatedPanelListener != null) {
            relatedPanelListener.onHide();
        }
        loadingView.hide();

        loadingView.setRetryClickListener(null);
        hideTitles();

        release();
    }

    /**
     * introducingItem is cleared first, so a later onFinishLoading no longer replays the
     * highlight.
     */
    public void clearIntroducing(LiveRoomSignalMessage.ItemInfo itemInfoMsg) {
        introducingItem = null;

        // Takes a copy of the adapter's items only when goodsList is empty. Otherwise the existing
        // plain copy is kept.
        if (adapter != null && goodsList.isEmpty()) {
            goodsList.addAll(adapter.getList());
        }

        // 停止当前商品的讲解样式
        int currentIndex = indexOfItem(itemInfoMsg);
        // When the item is found, the adapter is reset to goodsList, which drops the introducing
        // copies added by introduceGoods().
        if (adapter != null && currentIndex >= 0 && currentIndex < adapter.getItemCount()) {
            if (!goodsList.isEmpty()) {
                adapter.clear();
                adapter.setList(goodsList);
            }
            introducingIndex = -1;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPageCreate() {

    }

    @Override
    public void onPageResume() {

    }

    @Override
    public void onPagePause() {

    }

    @Override
    public void onPageStop() {

    }

    @Override
    public void onPageDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Repeated fast taps are ignored. Tapping the space outside the panel and the close button
        // both hide it.
        if (!ViewUtils.isFastClick()) {
            if (v == spaceView) {
                hide();
            } else if (v == closeButton) {
                hide();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    public void setRelatedPanelListener(RelatedPanelListener listener) {
        relatedPanelListener = listener;
    }

    public interface RelatedPanelListener {
        void onShow();

        void onHide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For a gesture that starts on the panel, ancestors are asked not to intercept touches.
        // The request is lifted on up or cancel.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The order matters. The layout manager and adapter must exist before setupRecycler(), and
     * loadListener must be registered before refresh() so the first load's callbacks arrive. The
     * signal item is stored first so onFinishLoading can apply it once the list is filled.
     */
    public void show(KsFragment fragment, AdTemplate adTemplate, KsScene ksScene,
            LiveRoomSignalMessage.ItemInfo itemInfoMsg, LivePlayModule livePlayModule) {
        introducingItem = itemInfoMsg;

        this.adTemplate = adTemplate;
        this.adScene = adTemplate.mAdScene;
        goodsPager = new LiveGoodsPager(adTemplate);

        layoutManager = new GoodsLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsAdapter(fragment, recyclerView, ksScene.getBackUrl(),
                ksScene.getPromoteId(), com.kwad.sdk.live.mode.LiveInfoHelper.getLiveId(adTemplate));
        adapter.setList(goodsPager.getItems());
        adapter.setPageList(goodsPager);
        setupRecycler();

        goodsPager.registerListener(loadListener);
        goodsPager.refresh();

        loadingView.setRetryClickListener(retryListener);

        spaceView.setVisibility(View.VISIBLE);

        GoodsPanelAnimator.show(container);
        // GoodsPanelAnimator.show() gives the container focus when it ends, so it receives this
        // back-key release and closes the panel.
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        hide();
                        return true;
                    }
                }
                return false;
            }
        });

        if (relatedPanelListener != null) {
            relatedPanelListener.onShow();
        }

        // The live-end callback from this module closes the panel through signalListener.
        livePlayModule.addEndListener(signalListener);

    }

    /**
     * Resets per-show state: the report flag, pending callbacks, recycler wiring, the adapter,
     * pager resources, goodsList and the related listener. It also clears the shared
     * RelatedDataManager instance.
     */
    public void release() {
        reported = false;

        handler.removeCallbacksAndMessages(null);

        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (goodsPager != null) {
            goodsPager.release();
        }

        goodsList.clear();
        relatedPanelListener = null;

        com.kwad.sdk.contentalliance.detail.photo.related.RelatedDataManager.getInstance().clear();
    }

    public void introduceGoods(LiveRoomSignalMessage.ItemInfo itemInfoMsg) {
        // Stored even when the list is still empty, so that onFinishLoading can replay it later.
        introducingItem = itemInfoMsg;

        // goodsList is filled only while empty. Afterwards the adapter holds the modified list, so
        // goodsList stays the unmodified copy used for every rebuild.
        if (goodsList.isEmpty() && adapter != null) {
            goodsList.addAll(adapter.getList());
        }

        int currentIndex = indexOfItem(itemInfoMsg);
        // Rebuilds the list from goodsList. The presented item is swapped for an introducing copy,
        // and if it is not already first, a second copy with sequence 0 is put at the top.
        // Example: goodsList A, B, C and item C gives C*, A, B, C*, while item A gives A*, B, C.
        if (adapter != null && currentIndex >= 0 && currentIndex < goodsList.size()) {
            LiveGoodsInfo introduceGoods = goodsList.get(currentIndex);
            List<LiveGoodsInfo> sources = new ArrayList<>();
            sources.addAll(goodsList);
            if (introduceGoods != null) {
                LiveGoodsInfo topGoods = introduceGoods.createIntroducingGoodsInfo();
                topGoods.isIntroducing = true;
                sources.set(currentIndex, topGoods);

                if (currentIndex > 0) {
                    LiveGoodsInfo first = introduceGoods.createIntroducingGoodsInfo();
                    first.isIntroducing = true;
                    first.sequence = 0;
                    sources.add(0, first);
                }
            }
            adapter.clear();
            adapter.setList(sources);

            // Records the position in goodsList, not in the displayed list, which is one longer
            // when a top copy was added.
            introducingIndex = currentIndex;
        }
    }
}
