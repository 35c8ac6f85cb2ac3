/*
 * Shows up to four bubble views only when the lock-screen bubble experiment is on and the ad menu
 * config has entries. Otherwise it hides itself, inflates nothing and keeps no manager. When
 * shown, it hands its bubble views and the menus to the shared LockScreenBubbleManager and starts
 * it. Attach and detach then start and stop the manager, and every manager call is guarded by the
 * null check.
 */
package com.selvirel.video.qkdbase.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AdMenusConfig;
import com.selvirel.util.ListUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.R2;
import com.selvirel.video.qkdbase.util.LockScreenBubbleManager;

import java.util.ArrayList;
import java.util.List;

public class LockScreenBubbleLayout extends ConstraintLayout {

    /**
     * Bubbles are added in order 1 to 4, which is the order bindViews receives them in.
     */
    private List<LockScreenBubbleView> mChildren = new ArrayList<>();
    private LockScreenBubbleManager mBubbleManager;

    @BindView(R2.id.lsbv_bubble_1)
    LockScreenBubbleView mLsbvBubble1;
    @BindView(R2.id.lsbv_bubble_2)
    LockScreenBubbleView mLsbvBubble2;
    @BindView(R2.id.lsbv_bubble_3)
    LockScreenBubbleView mLsbvBubble3;
    @BindView(R2.id.lsbv_bubble_4)
    LockScreenBubbleView mLsbvBubble4;

    public LockScreenBubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public LockScreenBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockScreenBubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        beforeInit(context);
    }

    public void setActivity(Activity activity) {
        if (mBubbleManager != null) {
            mBubbleManager.setActivity(activity);
        }
    }

    private void beforeInit(Context context) {
        init(context);
    }

    /**
     * This gate is the only place mBubbleManager gets set, which is why the other methods check it
     * for null.
     */
    private void init(Context context) {
        // 广告位数量为0 不展示
        if (!AbTestManager.getInstance().isLockScreenBubbleEnabled() || ListUtils.isEmpty(AdMenusConfig.getInstance().getMenus())) {
            setVisibility(View.GONE);
            return;
        }
        mBubbleManager = LockScreenBubbleManager.getInstance();
        setVisibility(View.VISIBLE);
        LayoutInflater.from(context).inflate(R.layout.view_lock_screen_bubble_layout, this);
        ButterKnife.bind(this);
        mChildren.add(mLsbvBubble1);
        mChildren.add(mLsbvBubble2);
        mChildren.add(mLsbvBubble3);
        mChildren.add(mLsbvBubble4);
        mBubbleManager.bindViews(mChildren, AdMenusConfig.getInstance().getMenus());
        // Started once here during construction and again by each onAttachedToWindow.
        mBubbleManager.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mBubbleManager != null) {
            mBubbleManager.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBubbleManager != null) {
            mBubbleManager.stop();
        }
    }
}
