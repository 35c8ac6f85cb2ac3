/*
 * An ad card built in code on top of BaseRefreshWeatherAdView's setters. The constructor stacks a
 * header row (icon, name, source logo), a title, a cover image, a hidden media container and a
 * detail button in a white vertical column. It also adds a separate, hidden CPC container next to
 * that column in this layout. setAdFrom chooses which of the two shows, and reset clears the
 * content so the view can be reused for the next ad. setWyAdView moves a given view into the media
 * container, and setVideoView does the same and also hides the cover.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.client.media.MediaAdView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.widget.BaseRefreshWeatherAdView;

/**
 * An ad card: advertiser icon and name with the source's logo, title, cover (or the ad's own
 * video or view), and the action button. Ads that draw themselves (CPC) go into the CPC
 * container instead.
 */
public class AdPersonalLayout extends BaseRefreshWeatherAdView {

    protected final LinearLayout adRoot;
    private final SimpleDraweeView iconView;
    private final TextView nameView;
    private final ImageView logoView;
    private final TextView titleView;
    private final SimpleDraweeView coverView;
    protected final FrameLayout mediaContainer;
    private final TextView detailView;
    private final FrameLayout cpcContainer;

    public AdPersonalLayout(Context context) {
        this(context, null);
    }

    public AdPersonalLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Context c = getContext();
        adRoot = new LinearLayout(c);
        adRoot.setOrientation(LinearLayout.VERTICAL);
        adRoot.setBackgroundColor(Color.WHITE);
        // 12dp of padding on every side, converted to pixels for this screen.
        int pad = ScreenUtil.dp2px(12);
        adRoot.setPadding(pad, pad, pad, pad);
        LinearLayout head = new LinearLayout(c);
        head.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new SimpleDraweeView(c);
        iconView.setId(R.id.ad_icon);
        head.addView(iconView, new LinearLayout.LayoutParams(ScreenUtil.dp2px(24), ScreenUtil.dp2px(24)));
        nameView = text(c, R.id.ad_name, 13, Color.GRAY);
        // Width 0 with weight 1 lets the name take all the space between the icon and the logo,
        // which pushes the logo to the end of the row.
        head.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        logoView = new ImageView(c);
        logoView.setId(R.id.ad_logo);
        // Stays hidden until showAdLogo, or a subclass, picks a source logo.
        logoView.setVisibility(GONE);
        head.addView(logoView);
        adRoot.addView(head);
        titleView = text(c, R.id.ad_title, 16, Color.BLACK);
        adRoot.addView(titleView);
        coverView = new SimpleDraweeView(c);
        coverView.setId(R.id.ad_cover);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(0xFFE0E0E0);
        // Full width and a fixed 160dp tall; CENTER_CROP fills that box and crops whatever
        // overflows.
        adRoot.addView(coverView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(160)));
        mediaContainer = new FrameLayout(c);
        // Stays empty and hidden until setWyAdView puts a view in.
        mediaContainer.setVisibility(GONE);
        adRoot.addView(mediaContainer);
        detailView = text(c, R.id.ad_detail, 14, Color.WHITE);
        detailView.setBackgroundColor(0xFF2D7CF6);
        detailView.setGravity(Gravity.CENTER);
        detailView.setText("查看详情");
        adRoot.addView(detailView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(36)));
        // adRoot and cpcContainer are both children of this layout; setAdFrom shows only one of
        // them at a time.
        addView(adRoot);
        cpcContainer = new FrameLayout(c);
        cpcContainer.setId(R.id.ad_cpc_container);
        cpcContainer.setVisibility(GONE);
        addView(cpcContainer);
    }

    /**
     * Makes a TextView with the given id, colour and size; setTextSize reads the number as sp.
     */
    private static TextView text(Context c, int id, int sp, int color) {
        TextView view = new TextView(c);
        view.setId(id);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    public SimpleDraweeView getCoverView() {
        return coverView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    /** CPC ads draw into the CPC container; the others fill the card. */
    @Override
    public void setAdFrom(int adFrom) {
        // Source 1 hides the whole card column and shows the CPC container; any other value does
        // the reverse.
        adRoot.setVisibility(adFrom == 1 ? GONE : VISIBLE);
        cpcContainer.setVisibility(adFrom == 1 ? VISIBLE : GONE);
    }

    @Override
    public void reset() {
        // Puts content back to the constructor's state: it clears the texts, images and both
        // containers, shows the cover again and hides the logo and media. The visibility of the
        // column and the CPC container (set by setAdFrom) and the detail text are left as they
        // are.
        titleView.setText(null);
        nameView.setText(null);
        coverView.setImageDrawable(null);
        iconView.setImageDrawable(null);
        mediaContainer.removeAllViews();
        mediaContainer.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
        logoView.setVisibility(GONE);
        cpcContainer.removeAllViews();
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTag(String tag) {
        // Writes to the same view as setName, so whichever of the two runs last is what shows.
        nameView.setText(tag);
    }

    @Override
    public void setCoverImg(String url) {
        LoadImageUtil.loadImage(coverView, url);
    }

    @Override
    public void setCoverImgVisibility(boolean visible) {
        coverView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setIcon(String url) {
        LoadImageUtil.loadImage(iconView, url);
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setVideoView(View view) {
        // Reuses setWyAdView and then hides the cover so only the video shows; a null view still
        // hides the cover.
        setWyAdView(view);
        coverView.setVisibility(GONE);
    }

    @Override
    public void setWyAdView(View view) {
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is taken out of its old one first; otherwise
        // addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing first means the container holds at most one media view.
        mediaContainer.removeAllViews();
        mediaContainer.addView(view);
        mediaContainer.setVisibility(VISIBLE);
    }

    @Override
    public void showAdLogo(boolean pangolin) {
        // true picks the icon_pangolin logo and false the icon_gdt one.
        logoView.setImageResource(pangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
        logoView.setVisibility(VISIBLE);
    }

    @Override
    public void onGdtRenderStart() {
        // Shows the cover again, undoing what setVideoView hid.
        coverView.setVisibility(VISIBLE);
    }

    @Override
    public View getDetail() {
        return detailView;
    }

    @Override
    public void setDetailText(String text) {
        detailView.setText(text);
        // Null or empty text hides the button instead of showing it blank.
        detailView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public ViewGroup getAdRoot() {
        return adRoot;
    }

    @Override
    public ViewGroup getCpcAdContainer() {
        return cpcContainer;
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        // The whole layout serves as the native ad container.
        return this;
    }

    @Override
    public MediaView getMediaView() {
        return null;
    }

    @Override
    public MediaAdView getWyMediaView() {
        return null;
    }
}
