/*
 * A list row that inflates its own layout, binds an icon, main text, sub text, progress bar and
 * arrow, and fills them from XML attributes. startLoading swaps the sub text and arrow for the
 * progress bar. completeLoading swaps them back, and restores the arrow only if the
 * arrowVisibility attribute allowed it.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.R2;

public class CacheWithLoadingItemLayout extends FrameLayout {
    @BindView(R2.id.sdv_icon_img)
    SimpleDraweeView mSdvIconImg;
    @BindView(R2.id.tv_maincontent)
    TextView mTvMaincontent;
    @BindView(R2.id.tv_sub_content)
    TextView mTvSubContent;
    @BindView(R2.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R2.id.iv_arrow)
    ImageView mIvArrow;
    private Unbinder mUnbinder;
    private final int TIPS_COLOR_DEFAULT = R.color.person_item_tips;
    /**
     * Read from the arrowVisibility attribute, default true. It is remembered so completeLoading
     * does not re-show an arrow the XML hid.
     */
    private boolean mIsArrowShouldShow = true;

    public CacheWithLoadingItemLayout(Context context) {
        this(context, null);
    }

    public CacheWithLoadingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CacheWithLoadingItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context , @Nullable AttributeSet attrs) {
        // Inflating with attach true must come before bind, so the bound views exist as children
        // of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_item_cache_with_loading, this, true);
        mUnbinder = ButterKnife.bind(this);
        // With null attrs every lookup returns its default: no drawable, null texts and a visible
        // arrow. The TypedArray is recycled right after reading and must not be used afterwards.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LayoutItemCacheWithLoading);
        Drawable iconImageDrawable = attributes.getDrawable(R.styleable.LayoutItemCacheWithLoading_iconImage);
        String mainText = attributes.getString(R.styleable.LayoutItemCacheWithLoading_mainText);
        String subText = attributes.getString(R.styleable.LayoutItemCacheWithLoading_subText);
        mIsArrowShouldShow = attributes.getBoolean(R.styleable.LayoutItemCacheWithLoading_arrowVisibility, true);
        attributes.recycle();
        if (iconImageDrawable != null && mSdvIconImg != null) {
            mSdvIconImg.setImageDrawable(iconImageDrawable);
        }
        // Empty or missing attribute text leaves the layout file's own text in place.
        if (!TextUtils.isEmpty(mainText) && mTvMaincontent != null) {
            mTvMaincontent.setText(mainText);
        }
        if (!TextUtils.isEmpty(subText) && mTvSubContent != null) {
            mTvSubContent.setText(subText);
        }
        if(!mIsArrowShouldShow){
            mIvArrow.setVisibility(View.GONE);
        }
    }

    public void startLoading() {
        mTvSubContent.setVisibility(GONE);
        mIvArrow.setVisibility(GONE);
        mPbLoading.setVisibility(VISIBLE);
    }

    public void completeLoading() {
        mTvSubContent.setVisibility(VISIBLE);
        mIvArrow.setVisibility(mIsArrowShouldShow ? VISIBLE : GONE);
        mPbLoading.setVisibility(GONE);
    }

    /**
     * Null or empty input is ignored, so this cannot clear the sub text.
     */
    public void setSubContent(String subContent) {
        if (!TextUtils.isEmpty(subContent) && mTvSubContent != null) {
            mTvSubContent.setText(subContent);
        }
    }

    public SimpleDraweeView getmSdvIconImg() {
        return mSdvIconImg;
    }

    public TextView getmTvMaincontent() {
        return mTvMaincontent;
    }

    public TextView getmTvSubContent() {
        return mTvSubContent;
    }

    public ImageView getmIvArrow() {
        return mIvArrow;
    }

    /**
     * Runs when any direct child is removed. Unbinding clears the ButterKnife-bound fields, so the
     * loading and text methods expect to be called before that.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mUnbinder.unbind();
    }
}
