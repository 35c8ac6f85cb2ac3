/*
 * Fills a goods row's cover area each time the row is bound. It shows or hides the sequence
 * number, shows an animated marker when the item is being introduced, loads the cover with Glide
 * and sets the row background by introducing state. findViews must run before onBind, since onBind
 * uses the views it looks up without null checks, apart from the marker image.
 */
package com.kwad.sdk.live.slide.goods.presenter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.R;
import com.kwad.sdk.core.imageloader.ImageLoaderProxy;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.live.slide.goods.kwai.BasePresenter;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.widget.AnimatedImageView;

public class GoodsItemCoverPresenter extends BasePresenter {
    private ImageView coverView;
    private TextView indexTag;
    private View introducingTag;
    private AnimatedImageView introducingImage;
    private View rootView;
    /**
     * Set the first time the marker animation plays and not reset in this class, so one presenter
     * instance calls play() at most once across rebinds.
     */
    private boolean animationStarted = false;

    @Override
    protected void onBind() {
        super.onBind();
        // The number is hidden only for an introducing item in the first slot. For example, an
        // introducing item at index 2 still shows its sequence, and so does a non-introducing item
        // at index 0.
        if (((LiveGoodsInfo) this.callerContext.item).isIntroducing && this.callerContext.index == 0) {
            this.indexTag.setVisibility(View.GONE);
        } else {
            this.indexTag.setText(String.valueOf(((LiveGoodsInfo) this.callerContext.item).sequence));
            this.indexTag.setVisibility(View.VISIBLE);
        }
        if (((LiveGoodsInfo) this.callerContext.item).isIntroducing) {
            this.introducingTag.setVisibility(View.VISIBLE);
            // The same default background drawable serves as both the placeholder and the error
            // image while the marker loads.
            ImageLoaderProxy.INSTANCE.load(this.callerContext.context, "https://assets.example/kos/nlav10933/ksad_live_goods_item_introducing_anim.gif", this.introducingImage, getContext().getResources().getDrawable(R.drawable.ksad_entry_blur_def_bg), getContext().getResources().getDrawable(R.drawable.ksad_entry_blur_def_bg));
            this.introducingImage.setVisibility(View.VISIBLE);
            if (this.introducingImage != null && !this.animationStarted) {
                this.introducingImage.play();
                this.animationStarted = true;
            }
        } else {
            this.introducingTag.setVisibility(View.GONE);
        }
        // CenterCrop runs before RoundedCorners, so the image is first cropped to the view's shape
        // and the 4 dp corners (converted by ViewUtils.dip2px) are cut from that cropped result.
        Glide.with(this.callerContext.context).load(((LiveGoodsInfo) this.callerContext.item).picInfo.url).placeholder(getContext().getResources().getDrawable(R.drawable.ksad_live_goods_cover_bg))
                .error(getContext().getResources().getDrawable(R.drawable.ksad_live_goods_cover_bg))
                .transform(new CenterCrop(),
                new RoundedCorners(ViewUtils.dip2px(getContext(), 4.0f))).into(this.coverView);
        // Both branches set a color, so a recycled row never keeps the previous item's background.
        // The strings are in Android's #AARRGGBB form.
        if (((LiveGoodsInfo) this.callerContext.item).isIntroducing) {
            this.rootView.setBackgroundColor(Color.parseColor("#14FA4A05"));
        } else {
            this.rootView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        this.coverView = (ImageView) findViewById(R.id.ksad_live_goods_item_cover);
        this.indexTag = (TextView) findViewById(R.id.ksad_live_goods_item_index_tag);
        this.introducingTag = findViewById(R.id.ksad_live_goods_item_introducing_tag);
        this.rootView = findViewById(R.id.ksad_live_goods_item_root);
        this.introducingImage = (AnimatedImageView) findViewById(R.id.ksad_live_goods_item_introducing_image);
    }
}
