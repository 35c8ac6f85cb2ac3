/*
 * Shows a card naming the item being introduced when an item starts, and hides it when the item
 * changes or the presenter is unbound.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.view.View;
import android.widget.TextView;

import com.kuaishou.merchant.message.nano.LiveRoomSignalMessage;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailPresenter;

/**
 * The card over the room that names the item the streamer talks about, while he does.
 */
public class GoodsItemPresenter extends DetailPresenter implements LiveLongConnectionPresenter.ItemChangeListener {
    private TextView card;

    @Override
    protected void findViews() {
        super.findViews();
        // The callbacks below use card, so this lookup must have run before any item signal
        // arrives.
        card = (TextView) findViewById(R.id.ksad_live_goods_introducing_card);
    }

    @Override
    public void onItemStart(LiveRoomSignalMessage.ItemInfo itemInfo) {
        card.setText(card.getContext().getString(R.string.ksad_live_goods_introducing, itemInfo.title));
        card.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemChange(LiveRoomSignalMessage.ItemInfo itemInfo) {
        card.setVisibility(View.GONE);
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Hiding on unbind keeps a reused page from showing the previous room's card.
        card.setVisibility(View.GONE);
    }
}
