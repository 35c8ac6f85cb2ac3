package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.WithdrawSkuModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.BitmapUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.adapter.WithdrawGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class SwtjWithdrawFragment extends WithdrawFragment {
    @Override
    protected void initView(View view) {
        super.initView(view);
        View tvCoinCountDetail = view.findViewById(R.id.tv_coin_count_detail);
        if (tvCoinCountDetail != null) {
            // The coin detail line is hidden on this page.
            tvCoinCountDetail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        showLoadingState(true, null);
        int coinCount = CoinTaskManager.getInstance().getCoins2();
        updateCoinCount(coinCount, String.format("约%.2f元", CoinTaskManager.getInstance().getCoinValue()), "");
        // fixed local sku list, only the first one carries a guide tip
        String[] skuNames = new String[]{"0.3元", "100元", "150元"};
        List<WithdrawSkuModel> list = new ArrayList<>();
        for (int i = 0; i < skuNames.length; i++) {
            WithdrawSkuModel model = new WithdrawSkuModel();
            // Ids start at 500, so every id is positive and passes the skuId > 0 check in
            // highlightFirstGuide.
            model.setSkuId(500 + i);
            model.setTest(true);
            model.setName(skuNames[i]);
            if (i == 0) {
                model.setScriptText("立即提现0.3元");
                model.setGuideTips("新人专享0.3元红包，立即提现秒到账！");
                model.setRules("新人专享福利红包，每位新用户仅限领取一次");
                model.setIsShow(1);
            }
            list.add(model);
        }
        int guideHeight = 0;
        if (!ListUtils.isEmpty(list)) {
            int itemCount = list.size();
            // three items per row
            int lineCnt = itemCount / 3 + ((itemCount % 3 == 0) ? 0 : 1);
            int itemHeight = mAdapter == null ? 0 : mAdapter.getItemHeight();
            guideHeight = lineCnt * (itemHeight + ScreenUtil.dp2px(10));
        }
        if (mAdapter != null) {
            mAdapter.setNewData(list);
        }
        if (guideHeight > 0 && mRecyclerView != null) {
            ViewGroup.LayoutParams lpGuide = mRecyclerView.getLayoutParams();
            if (lpGuide != null && lpGuide.height != guideHeight) {
                lpGuide.height = guideHeight;
                mRecyclerView.setLayoutParams(lpGuide);
            }
        }
        // This runs after setNewData so the guide search sees the new list.
        highlightFirstGuide();
    }

    @Override
    protected void updateCoinCount(int coinCount, @NonNull String amount, @NonNull String string) {
        super.updateCoinCount(coinCount, amount, string);
        // Only mTvCoinCount is checked. mTvAmount is assumed to exist whenever it does.
        if (mTvCoinCount == null) {
            return;
        }
        coinCount = coinCount + CoinTaskManager.getInstance().getExtCoins();
        // The shown balance is the coins plus getExtCoins(), divided by the A/B rate times 10000.
        // For example, 15000 coins at a rate of 1 shows "约1.50元". This overwrites the text that
        // super just set, so the amount passed in by callers is never what ends up displayed.
        float amountValue = coinCount / (AbTestManager.getInstance().getCoinRate() * 10000f);
        amount = String.format("约%.2f元", amountValue);
        mTvCoinCount.setText(String.valueOf(coinCount));
        mTvAmount.setText(amount);
    }

    @Override
    protected void showWithdrawSuccessDialog(String desc, boolean newSku, boolean close) {
        final Activity activity = this.mActivityRef != null ? this.mActivityRef.get() : null;
        if (activity == null
                || TextUtils.isEmpty(desc)) {
            return;
        }
        try {
            SpannableString spannableString = null;
            // "#@#" is replaced by the withdrawn amount, which gets highlighted
            if (desc != null
                    && !TextUtils.isEmpty(desc)
                    && !TextUtils.isEmpty("已申请提现#@#元到微信账号")
                    && "已申请提现#@#元到微信账号".contains("#@#")) {
                String[] arr = "已申请提现#@#元到微信账号".split("#@#");
                if (arr.length == 2) {
                    // The highlight starts after the template prefix and spans the amount text.
                    // For example, with desc "0.3" the prefix "已申请提现" is 5 chars long, so
                    // characters 5 to 7 are highlighted.
                    spannableString = CoinDialogUtil.highlightText("已申请提现#@#元到微信账号".replace("#@#", desc), desc.length(), arr[0].length());
                }
            }
            // This is the generic wording used when the template cannot be split into exactly two
            // parts.
            if (spannableString == null) {
                spannableString = new SpannableString("已申请提现一笔钱到微信账号");
            }
            WithdrawSkuModel selectedModel = mAdapter.getSelectedModel();
            // The button offers another small withdrawal only when the selected sku has not yet
            // been recorded as highlighted. In that case tapping it keeps the activity open.
            // Otherwise tapping it finishes the activity.
            boolean incrementWithdraw = selectedModel != null && mHighlightedSkus != null && !mHighlightedSkus.containsKey(String.valueOf(selectedModel.getSkuId()));
            CoinDialogManager.Builder builder = new CoinDialogManager.Builder()
                    .setActivity(activity)
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.WITHDRAW_GO_TASK)
                    .setTaskId("99001")
                    .setCoin(0)
                    .setSkipAd(true)
                    .setConfirmText(incrementWithdraw ? "继续小额提现" : "继续做任务赚钱")
                    .setAutoClose(true)
                    .setTitleText(new SpannableString("申请提现成功"))
                    .setSubtitleText(spannableString);
            CoinDialogManager manager = builder.build();
            manager.setListener(new OnCoinListener() {
                @Override
                public void onCenterOtherTypeButtonClick() {
                    if (!incrementWithdraw && activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }

                @Override
                public void onReward(boolean success, int coin, int extra, String message) {
                }

                @Override
                public void onRewardAdClose(String tag, boolean rewarded) {
                }
            });
            manager.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void highlightFirstGuide() {
        String guideTips = null;
        int skuId = -1;
        int index = -1;
        // This picks the first sku that has guide tips and is not yet in mHighlightedSkus. If
        // mHighlightedSkus is null, nothing matches, so the put below is never reached with a null
        // map.
        if (mAdapter != null && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                WithdrawSkuModel model = mAdapter.getData().get(i);
                if (!TextUtils.isEmpty(model.getGuideTips())
                        && mHighlightedSkus != null
                        && !mHighlightedSkus.containsKey(String.valueOf(model.getSkuId()))) {
                    guideTips = model.getGuideTips();
                    skuId = model.getSkuId();
                    index = i;
                    break;
                }
            }
        }
        if (isPageActive() && index >= 0 && !TextUtils.isEmpty(guideTips) && skuId > 0) {
            mGuideTips = guideTips;
            // The sku is recorded and persisted before the overlay is drawn. Each sku's guide is
            // therefore offered only once, even if showGuideTips later bails out because the page
            // or view is not ready.
            mHighlightedSkus.put(String.valueOf(skuId), "");
            SpUtil.putString("key_withdraw_high_light_KA", JsonUtil.toJson(mHighlightedSkus));
            showGuideTips(index, guideTips, skuId);
        } else {
            mGuideTips = null;
        }
    }

    private void showGuideTips(final int position, final String guideTips, final int skuId) {
        // This is posted so it runs after layout, when the content view has a size and the list
        // children have positions on screen.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!isPageActive()) {
                    return;
                }
                final ViewGroup group = (ViewGroup) mActivityRef.get().findViewById(android.R.id.content);
                if (group == null || group.getWidth() <= 0 || group.getHeight() <= 0) {
                    return;
                }

                // dark mask over the page, leaving a clickable bottom strip uncovered
                final FrameLayout layout = new FrameLayout(mContext);
                View view1 = new View(mContext);
                view1.setBackgroundColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.tran80_black));
                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(56));
                lp1.gravity = Gravity.BOTTOM;
                View view2 = new View(mContext);
                // The dark mask covers everything except the bottom 56dp. The transparent view2
                // fills that strip and catches taps there.
                layout.addView(view1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, group.getHeight() - ScreenUtil.dp2px(56)));
                layout.addView(view2, lp1);
                // The layout manager's child index is used as the adapter position. Without enough
                // children, only the mask is shown.
                if (mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().getChildCount() > position) {
                    View childView = mRecyclerView.getLayoutManager().getChildAt(position);
                    if (childView != null) {
                        Rect rect = new Rect();
                        childView.getGlobalVisibleRect(rect);
                        if (!rect.isEmpty()) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = BitmapUtil.getViewBitmap(childView);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (bitmap != null) {
                                // snapshot of the highlighted item drawn above the mask
                                final ImageView imageView = new ImageView(mContext);
                                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(rect.width(), rect.height());
                                // The snapshot is placed at the item's global visible rect,
                                // shifted 1.5dp left, so it sits over the real item above the
                                // mask.
                                lp2.leftMargin = rect.left - ScreenUtil.dp2px(1.5f);
                                lp2.topMargin = rect.top;
                                imageView.setImageBitmap(bitmap);
                                final TextView tvGuide = new TextView(mContext);
                                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(ScreenUtil.dp2px(197), ScreenUtil.dp2px(80));
                                // The bubble's horizontal position follows the item's column.
                                // Column 0 is fixed at 50dp. Column 1 is 45dp left of the item.
                                // Column 2 uses screen width minus 237dp, which is the 197dp
                                // bubble plus a 40dp right gap.
                                int margin = position % 3 == 0 ? ScreenUtil.dp2px(50) : (position % 3 == 1 ? rect.left - ScreenUtil.dp2px(45) : ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(237));
                                if (position % 3 == 0) {
                                    tvGuide.setBackgroundResource(R.drawable.icon_ka_guide_left);
                                } else if (position % 3 == 1) {
                                    tvGuide.setBackgroundResource(R.drawable.icon_ka_guide_mid);
                                } else {
                                    tvGuide.setBackgroundResource(R.drawable.icon_ka_guide_right);
                                }
                                lp3.leftMargin = margin;
                                // An 80dp bubble placed 90dp above the item leaves a 10dp gap
                                // above it.
                                lp3.topMargin = rect.top - ScreenUtil.dp2px(90);
                                tvGuide.setGravity(Gravity.CENTER);
                                tvGuide.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                                tvGuide.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_AC6B14));
                                tvGuide.setText(TextUtils.isEmpty(guideTips) ? "立即提现到微信" : guideTips);
                                final ImageView imageView2 = new ImageView(mContext);
                                FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(ScreenUtil.dp2px(28), ScreenUtil.dp2px(54));
                                lp4.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                                lp4.rightMargin = ScreenUtil.dp2px(80);
                                lp4.bottomMargin = ScreenUtil.dp2px(66);
                                imageView2.setImageResource(R.drawable.icon_revolve_arrow);

                                layout.addView(imageView, lp2);
                                layout.addView(tvGuide, lp3);
                                layout.addView(imageView2, lp4);
                            }
                            if (mRecyclerView != null && mAdapter != null) {
                                // The item is marked highlighted even when the snapshot bitmap
                                // could not be made.
                                WithdrawGoodsAdapter.VideoViewHolder viewHolder = (WithdrawGoodsAdapter.VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                                mAdapter.bindHighlightItem(viewHolder, mAdapter.getItem(position));
                            }
                        }
                    }
                }
                // Tapping anywhere on the overlay only dismisses it. Taps within 200ms of the last
                // one are ignored.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastDoubleClick(v.getId(), 200)) {
                            return;
                        }
                        if (group != null && layout != null) {
                            group.removeView(layout);
                        }
                    }
                });
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtil.isFastDoubleClick(v.getId(), 200)) {
                            return;
                        }
                        if (group != null && layout != null) {
                            group.removeView(layout);
                        }
                        // Tapping the bottom strip dismisses the overlay and starts the
                        // withdrawal.
                        finishWithdraw();
                    }
                });
                // The overlay is sized to the content view so the mask and the bottom strip line
                // up with the page.
                group.addView(layout, new ViewGroup.LayoutParams(group.getWidth(), group.getHeight()));
                ReportUtil.reportWithdrawGuide(ReportInfo.newInstance().setAction("28").setResult(guideTips).setId(String.valueOf(skuId)).setFrom(mFrom));
            }
        });
    }
}
