/*
 * An ad strip whose layout is chosen at construction by the current product and whose background
 * is chosen by the ad_type attribute. For any source but 1, setAdFrom inflates a content body on
 * first use, choosing the large image or the stripe stub; for QCWEATHER and TQSXC that choice
 * comes from WeatherAdManager for mAdPlot. The text, cover and logo setters fill the views found
 * in that body, and setWyAdView moves an outside view into the wy container.
 */
package com.selvirel.video.qkdbase.ad.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.sdk.client.media.MediaAdView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.product.AppProduct;
import com.selvirel.sdk.AppKeyConstants;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.WeatherAdManager;
import com.selvirel.video.qkdbase.util.ResourceUtil;

public class ImageStripeAdView extends BaseRefreshWeatherAdView implements IAdView {

    private ConstraintLayout mRlDsp;
    private SimpleDraweeView mCoverView;
    private TextView mTitleView;
    private TextView mAdTipView;
    private TextView mDetailView;
    private LinearLayout mLayoutAdLogo;
    private ImageView mAdLogoView;
    private FrameLayout mCpcAdContainer;
    private FrameLayout mWyAdContainer;

    public ImageStripeAdView(Context context) {
        this(context, null);
    }

    public ImageStripeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * An ad_type of 1 gives a transparent background; any other value, including the default 0,
     * uses the theme's weather_content_bg colour.
     */
    public ImageStripeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(AppKeyConstants.currentProduct == AppProduct.QCWEATHER || AppKeyConstants.currentProduct == AppProduct.TQSXC ?
                R.layout.layout_image_stripe_ad : R.layout.layout_image_stripe_ad_normal, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageStripeAdView);
        int type = typedArray.getInteger(R.styleable.ImageStripeAdView_ad_type, 0);
        typedArray.recycle();
        if(type == 1){
            setBackgroundColor(getResources().getColor(R.color.transparent));
        }else{
            setBackgroundColor(ResourceUtil.getAttrColor(context, R.attr.weather_content_bg));
        }
        mCpcAdContainer = findViewById(R.id.cpc_ad_container);
        mWyAdContainer = findViewById(R.id.wy_ad_container);
    }

    @Override
    public NativeAdContainer getNativeAdContainer() {
        // Returns this view, which is itself a NativeAdContainer.
        return this;
    }

    @Override
    public void reset() {
        if (mLayoutAdLogo != null) {
            mLayoutAdLogo.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setAdFrom(int adFrom) {
        if (adFrom != 1) {
            if (mRlDsp != null) {
                mRlDsp.setVisibility(VISIBLE);
            } else {
                // 天气类产品按广告位决定是否使用大图样式
                boolean largeImage = AppKeyConstants.currentProduct == AppProduct.TQSXC || AppKeyConstants.currentProduct == AppProduct.QCWEATHER ? WeatherAdManager.getInstance().isLargeImageAd(mAdPlot) : false;
                // The large or stripe choice is made only on the first inflation; later calls
                // reuse mRlDsp even if mAdPlot has changed since.
                mRlDsp = (ConstraintLayout) ((ViewStub) findViewById(largeImage ? R.id.vs_large_img_dsp : R.id.vs_stripe_dsp)).inflate();
                mCoverView = findViewById(R.id.iv_cover);
                mTitleView = findViewById(R.id.tv_title);
                mDetailView = findViewById(R.id.tv_detail);
                mAdLogoView = findViewById(R.id.iv_ad_logo);
                mLayoutAdLogo = findViewById(R.id.layout_ad_logo);
                mAdTipView = findViewById(R.id.tv_tip);
            }
            if (mCpcAdContainer != null) {
                mCpcAdContainer.setVisibility(GONE);
            }
        } else {
            if (mRlDsp != null) {
                mRlDsp.setVisibility(GONE);
            }
            if (mWyAdContainer != null) {
                mWyAdContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * 放入 wy 广告视图
     */
    @Override
    public void setWyAdView(View view) {
        // Detaches the view from its old parent before adding it, since addView throws for a child
        // that still has a parent; the wy container then holds only this view.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mWyAdContainer.setVisibility(VISIBLE);
        mWyAdContainer.removeAllViews();
        mWyAdContainer.addView(view);
        if (TestEnvironmentUtil.isTestEnvironment() && mAdTipView != null) {
            mAdTipView.setText("wy广告");
        }
    }

    @Override
    public ViewGroup getAdRoot() {
        return mRlDsp;
    }

    @Override
    public FrameLayout getCpcAdContainer() {
        return mCpcAdContainer;
    }

    @Override
    public ViewGroup getCurrentView() {
        return this;
    }

    @Override
    public void setCoverImg(@Nullable String url) {
        // A null or empty URL keeps the previous image, and the cover's visibility is never
        // changed here.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadImageUtil.loadImage(mCoverView, url);
    }

    @Override
    public void setCoverImgVisibility(boolean isVisibility) {

    }

    @Override
    public void setTitle(String title) {
        // The title is ignored until setAdFrom has inflated the content body.
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(title);
    }

    @Override
    public TextView getDetail() {
        return mDetailView;
    }

    @Override
    public void setDetailText(String des) {
        mDetailView.setText(des);
        mDetailView.setVisibility(TextUtils.isEmpty(des) ? GONE : VISIBLE);
    }

    @Override
    public void setName(String text) {

    }

    @Override
    public void showAdLogo(boolean isPangolin) {
        if (mAdLogoView != null) {
            mAdLogoView.setImageResource(isPangolin ? R.drawable.icon_pangolin_logo_small : R.drawable.icon_gdt_logo_small);
            mAdLogoView.setVisibility(VISIBLE);
        }
        if (!isPangolin) {
            postDelayed(() -> {
                if (getChildCount() > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        if (getChildAt(i) instanceof SimpleDraweeView) {
                            continue;
                        }
                        if (getChildAt(i) instanceof ImageView) {
                            getChildAt(i).setVisibility(GONE);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void setVideoView(View view) {

    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public void showAdWithAnima(boolean hideTopUpArea) {
        super.showAdWithAnima(hideTopUpArea);
    }

    @Override
    public void onGdtRenderStart() {

    }

    @Override
    public void setAdShowTime(long showTime) {
        super.setAdShowTime(showTime);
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
