/*
 * Exercises the goods panel that the cart opens in a live room. It lists goods a page at a time
 * with the introduced item pinned on top, and it loads more as the list scrolls. A row's buy
 * button opens its rewritten link. The panel also shows tips for an empty shop and for a network
 * failure, with a retry. Each test works through LiveTestHost and polls views in pager position 0
 * or 1.
 */
package com.kwad.sdk.live.slide.goods;

import static com.kwad.sdk.live.slide.LiveTestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.live.slide.LiveTestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EcLiveGoodsPanelTest {

    @org.junit.After
    public void closeHost() {
        LiveTestHost.close();
    }


    /** Rows of the goods list, the footer included. */
    private static int rows(LiveTestHost host, int room) {
        RecyclerView list = (RecyclerView) host.view(room, R.id.ksad_live_goods_recycler_view);
        // Gives -1 while the list or its adapter is not there yet, so polling cannot match too
        // early.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String tip(LiveTestHost host, int room) {
        View tip = host.view(room, R.id.ksad_page_loading_tip);
        // isShown is false while any ancestor is hidden, so a tip counts only while it can be
        // seen, and null comes back otherwise.
        return tip == null || !tip.isShown() ? null : ((TextView) tip).getText().toString();
    }

    private static void clickLater(View view) {
        // One second of test clock runs before the click, so that pending layout and animation
        // frames have settled on the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void cartOpensPagedGoodsWithTheIntroducedItemAndRowsOpenTheirLinks() {
        LiveTestHost host = new LiveTestHost();
        // the room's pushes name the item the streamer talks about
        waitFor(() -> host.view(0, R.id.ksad_live_goods_introducing_card) != null
                && host.view(0, R.id.ksad_live_goods_introducing_card).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.view(0, R.id.ksad_cart_bg_view).getVisibility());
        clickLater(host.view(0, R.id.ksad_cart_bg_view));
        // first page (5), the introduced item pinned on top, and the footer
        waitFor(() -> rows(host, 0) == 7);
        RecyclerView list = (RecyclerView) host.view(0, R.id.ksad_live_goods_recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("便携榨汁杯", rowText(list, 0, R.id.live_goods_item_title));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ksad_live_goods_item_introducing_tag).getVisibility());
        assertEquals("店铺评分 4.8", ((TextView) host.view(0, R.id.ksad_live_goods_title)).getText().toString());

        // Each scroll toward the footer loads the next page: the list grows by five rows from 7 to
        // 12, then by two to 14.
        list.scrollBy(0, 300);
        waitFor(() -> rows(host, 0) == 12);
        list.scrollBy(0, 600);
        waitFor(() -> rows(host, 0) == 14);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Back at the top, the introduced item is still first, so later pages keep the pin.
        assertEquals("便携榨汁杯", rowText(list, 0, R.id.live_goods_item_title));

        // g1's buy button opens its Kuaishou link with the way back to the host
        list.scrollToPosition(1);
        // scrollToPosition takes effect only on the next layout pass, so the test waits for the
        // holder before it clicks.
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        clickLater(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ksad_live_goods_item_button));
        assertEquals("kwai://merchant/item?id=g1&returnBack=liveunion_623400001&back_url=ksad://returnback",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void emptyRoomAndNetworkErrorShowTheirStates() {
        LiveTestHost host = new LiveTestHost();
        waitFor(() -> host.view(0, R.id.ksad_cart_bg_view) != null);
        ((SlidePlayViewPager) host.activity.findViewById(R.id.ksad_slide_play_view_pager)).setCurrentItem(1);
        waitFor(() -> host.view(1, R.id.ksad_cart_bg_view) != null && host.view(1, R.id.ksad_cart_bg_view).isShown());
        clickLater(host.view(1, R.id.ksad_cart_bg_view));
        waitFor(() -> "主播还没有上架商品".equals(tip(host, 1)));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, room 0's panel shows the network error tip. Once Wi-Fi is set,
        // the retry button reloads the first page of 7 rows and hides the tip.
        shadowOf(manager).setActiveNetworkInfo(null);
        clickLater(host.view(0, R.id.ksad_cart_bg_view));
        waitFor(() -> "网络不给力，请检查网络".equals(tip(host, 0)));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        clickLater(host.view(0, R.id.ksad_page_loading_retry));
        waitFor(() -> rows(host, 0) == 7 && tip(host, 0) == null);
    }
}
