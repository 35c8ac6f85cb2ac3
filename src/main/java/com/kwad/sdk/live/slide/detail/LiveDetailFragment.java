/*
 * Builds one live-stream page inside a pager and wires its presenters to a live player.
 * onCreateView reads the pager index and the AdTemplate from the fragment arguments and finds the
 * player's TextureView. createDetailParams packs those values, together with a new LivePlayModule,
 * into the params object that the presenters share. That player's visibility and lifecycle
 * listeners are registered in the params. onCreatePresenter builds the presenter tree, adding the
 * goods and long-connection presenters only when live is enabled, and setUserVisibleHint forwards
 * page visibility to the goods panel's cart animation.
 */
package com.kwad.sdk.live.slide.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailFragment;
import com.kwad.sdk.contentalliance.detail.DetailParams;
import com.kwad.sdk.contentalliance.detail.kwai.DetailCorePresenter;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.params.DetailBaseParams;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.ec.download.EcKwaiInfoManager;
import com.kwad.sdk.live.slide.detail.kwai.LivePlayModule;
import com.kwad.sdk.live.slide.detail.overlay.LiveBackgroundPresenter;
import com.kwad.sdk.live.slide.detail.overlay.LiveCloseButtonPresenter;
import com.kwad.sdk.live.slide.detail.overlay.LiveEndPagePresenter;
import com.kwad.sdk.live.slide.detail.overlay.LiveMessagePresenter;
import com.kwad.sdk.live.slide.detail.overlay.LiveNetworkTipPresenter;
import com.kwad.sdk.live.slide.detail.overlay.LiveSharePresenter;
import com.kwad.sdk.live.slide.detail.overlay.TopBarPresenter;
import com.kwad.sdk.live.slide.detail.overlay.AudienceAvatarPresenter;
import com.kwad.sdk.live.slide.detail.overlay.WaterMarkPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsCartPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsItemPresenter;
import com.kwad.sdk.live.slide.goods.presenter.GoodsPanelPresenter;
import com.kwad.sdk.live.slide.goods.presenter.LiveLongConnectionPresenter;
import com.kwad.sdk.mvp.Presenter;

import java.io.Serializable;

public class LiveDetailFragment extends DetailFragment {
    /**
     * Set only in onCreateView once a valid AdTemplate is found, so it stays null on either early
     * return there.
     */
    private TextureView playerView;
    private AdTemplate adTemplate;
    private int pageIndex;
    /**
     * Created only when ConfigManager.isLiveEnabled() is true; otherwise it stays null.
     */
    private LiveLongConnectionPresenter liveLongConnectionPresenter;
    /**
     * Null unless live is enabled, which is why setUserVisibleHint checks it before use.
     */
    private GoodsPanelPresenter goodsPanelPresenter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is returned on every path below, so even with bad arguments the layout is still
        // shown, just without a template or player view.
        super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = getArguments();
        // With no arguments, pageIndex, adTemplate and playerView keep their defaults (0, null,
        // null), and createDetailParams would pass those on.
        if (bundle == null) {
            LiveLogger.error("LivePlayFragment", "bundle is null");
            return rootView;
        }

        // Bundle.getInt gives 0 when the key is absent, so a missing index reads as the first
        // page.
        pageIndex = getArguments().getInt("KEY_INDEX_IN_VIEW_PAGER");

        Serializable data = getArguments().getSerializable("key_template");
        // instanceof is false for null as well, so a missing template entry is logged and handled
        // here the same way as a wrong type.
        if (!(data instanceof AdTemplate)) {
            LiveLogger.error("LivePlayFragment", "data is not instanceof AdTemplate:" + data);
            return rootView;
        }
        adTemplate = (AdTemplate) data;
        // The cast requires the view with this id in the layout from getLayoutId() to be a
        // TextureView.
        playerView = (TextureView) rootView.findViewById(R.id.ksad_live_player);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ksad_bussies_live_detail_layout;
    }

    @Override
    protected DetailBaseParams createBaseParams() {
        // Routed through createDetailParams so a subclass can override how the params are built.
        return createDetailParams();
    }

    @Override
    @NonNull
    public Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        // Presenters are added in this order, with DetailCorePresenter first, followed by the
        // overlays and then the goods presenters.
        presenter.addPresenter(new DetailCorePresenter());
        presenter.addPresenter(new WaterMarkPresenter());
        presenter.addPresenter(new LiveBackgroundPresenter());
        presenter.addPresenter(new LiveMessagePresenter());
        if (ConfigManager.isLiveEnabled()) {
            liveLongConnectionPresenter = new LiveLongConnectionPresenter();
            goodsPanelPresenter = new GoodsPanelPresenter();
            // The goods panel listens for both item and page events from the long connection,
            // while GoodsItemPresenter below listens only for item events.
            liveLongConnectionPresenter.addItemListener(goodsPanelPresenter);
            liveLongConnectionPresenter.addPageListener(goodsPanelPresenter);
            presenter.addPresenter(goodsPanelPresenter);

            GoodsItemPresenter goodsItemPresenter = new GoodsItemPresenter();
            liveLongConnectionPresenter.addItemListener(goodsItemPresenter);

            presenter.addPresenter(liveLongConnectionPresenter);
            presenter.addPresenter(goodsItemPresenter);

            // The field name INSTAANCE is used exactly as declared on EcKwaiInfoManager.
            EcKwaiInfoManager.INSTAANCE.init(getContext());

            // With goods disabled, the open-app button is hidden and no cart presenter is added;
            // both happen only inside the live-enabled branch.
            if (!ConfigManager.isGoodsEnabled()) {
                findView(R.id.ksad_live_bottom_open_kwai).setVisibility(View.GONE);
            } else {
                presenter.addPresenter(new GoodsCartPresenter());
            }
        }

        presenter.addPresenter(new LiveSharePresenter());
        presenter.addPresenter(new LiveCloseButtonPresenter());
        presenter.addPresenter(new TopBarPresenter());
        presenter.addPresenter(new AudienceAvatarPresenter());
        presenter.addPresenter(new LiveEndPagePresenter());
        presenter.addPresenter(new LiveNetworkTipPresenter());
        return presenter;
    }

    /**
     * Reads adTemplate, pageIndex and playerView, so it must run after onCreateView has set them;
     * each call creates a new LivePlayModule.
     */
    protected DetailParams createDetailParams() {
        DetailParams detailParams = new DetailParams();
        detailParams.fragment = this;
        detailParams.homePresenter = pageContext;
        detailParams.viewPager = mediaContext;
        detailParams.adTemplate = adTemplate;
        detailParams.pageIndex = pageIndex;
        LivePlayModule livePlayer = new LivePlayModule(adTemplate, this, playerView, pageContext);
        detailParams.livePlayModule = livePlayer;
        // Registering the player's listeners in the params lets page visibility and lifecycle
        // events reach the player.
        detailParams.pageLifecycleListeners.add(livePlayer.getPageVisibilityListener());
        detailParams.lifecycleListeners.add(livePlayer.getPageLifecycleListener());
        return detailParams;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Null when live is disabled, in which case the visibility change only goes to the
        // superclass.
        if (goodsPanelPresenter != null) {
            goodsPanelPresenter.updateCartAnimation(isVisibleToUser);
        }
    }
}
