/*
 * Feeds a RecyclerView with one cell per tool id, setting the title, icon, click handler and an
 * optional coin badge. The ids 2, 3 and 4 also get a live highlight. A soft reference to the bound
 * view is kept, and the view is restyled from speed-up eligibility, a WeChat cache scan or the CPU
 * temperature. Either a colored title or a subtitle is used, depending on an A/B flag. setToolIds
 * and setCoins rebind only when their input changed. The speed-up and WeChat highlight flags are
 * exposed for callers.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.clean.CleanConstants;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.CleanToolCoin;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.CpuCoolManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.utils.wechat.WxScanner;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.util.TimeStampUtils;
import com.selvirel.video.qkdbase.widget.DrawableCenterTextView;

import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import statistic.report.ReportUtil;

public class CleanToolsAdapter extends RecyclerView.Adapter {

    /**
     * Indexed by toolId - 1, so ids must lie in 1..9 or get throws. Id 1 maps to the first icon,
     * and id 7 maps to 0, which is no drawable resource.
     */
    private static final List<Integer> toolIcons = Arrays.asList(R.drawable.icon_tools_rubbish_clean, R.drawable.selector_clean_home_speed_up,
            R.drawable.selector_clean_home_wechat_clean, R.drawable.icon_tools_phone_cool, R.drawable.icon_tools_app,
            R.drawable.icon_clean_video, 0, R.drawable.icon_clean_notify, R.drawable.icon_clean_save_power);

    private List<Integer> toolIds;
    private List<CleanToolCoin> coins;
    private CleanToolsClickListener clickListener;
    private boolean speedUpShown;
    private boolean wechatJunkFound;
    /**
     * The soft references do not keep views alive. Each refresh checks the tag because a recycled
     * view may by then show a different tool.
     */
    private SoftReference<View> speedUpItemRef;
    private SoftReference<View> wechatItemRef;
    private SoftReference<View> coolItemRef;
    /**
     * Starts at 0 and is set once, the first time speed-up is refreshed without a highlight;
     * nothing shown here changes it later.
     */
    private long lastSpeedUpTime;
    /**
     * Read when the adapter is built; setToolIds re-reads it, and a change alone is enough to
     * rebind every cell.
     */
    private boolean subtitleEnabled = AbTestManager.getInstance().isToolSubtitleEnabled();

    public CleanToolsAdapter(List<Integer> toolIds, CleanToolsClickListener listener) {
        this.toolIds = toolIds;
        this.clickListener = listener;
    }

    public void setToolIds(List<Integer> toolIds) {
        if (!ListUtils.isSame(this.toolIds, toolIds)
                || this.subtitleEnabled != AbTestManager.getInstance().isToolSubtitleEnabled()) {
            this.toolIds = toolIds;
            this.subtitleEnabled = AbTestManager.getInstance().isToolSubtitleEnabled();
            notifyDataSetChanged();
        }
    }

    public void setCoins(List<CleanToolCoin> coins) {
        // Compared element by element with equals, so a new list with equal coins does not trigger
        // a rebind.
        if (!areCoinListsEqual(this.coins, coins)) {
            this.coins = coins;
            notifyDataSetChanged();
        }
    }

    @NonNull
    public CleanToolsViewHolder createToolViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CleanToolsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clean_tools, parent, false));
    }

    public void bindToolViewHolder(@NonNull CleanToolsViewHolder tool, int position) {
        // position indexes toolIds directly, so toolIds must not change without a notify call, or
        // the position and id drift apart.
        int toolId = toolIds.get(position);
        tool.titleView.setText(CleanConstants.TOOL_NAMES.get(toolId - 1));
        tool.titleView.setTopDrawables(ResourcesUtils.getDrawable(toolIcons.get(toolId - 1)));
        // A recycled view may carry another tool's highlight.
        tool.titleView.setTextColor(ResourcesUtils.getColor(R.color.color_3B3D44));
        tool.subtitleView.setVisibility(View.GONE);
        CleanToolCoin coin = CleanTaskManager.findToolCoin(coins, toolId);
        // The badge needs the tool enabled for the coin in CleanTaskManager, a coin entry for this
        // id, a positive amount and coin.show(). Each bind that shows it sends one exposure
        // report, so a rebind reports again.
        if (CleanTaskManager.isToolCoinEnabled(0, toolId)
                && coin != null && coin.getCoin() > 0 && coin.show()) {
            tool.coinView.setVisibility(View.VISIBLE);
            tool.coinView.setText(String.valueOf(coin.getCoin()));
            ReportUtil.reportToolCoinShow(ReportInfo.newInstance().setType(String.valueOf(toolId))
                    .setFrom("0"));
        } else {
            tool.coinView.setVisibility(View.GONE);
        }
        // The click handler reads the id from the tag at click time, so it follows whichever tool
        // the recycled view currently shows.
        tool.itemView.setTag(toolId);
        tool.itemView.setOnClickListener(v -> {
            if (clickListener == null) {
                return;
            }
            clickListener.onToolClick((Integer) v.getTag());
        });
        // The view for each of these ids is remembered and refreshed at once, so the highlight
        // reflects state as of this bind.
        if (toolId == 2) {
            speedUpItemRef = new SoftReference<>(tool.itemView);
            refreshSpeedUp();
        } else if (toolId == 3) {
            wechatItemRef = new SoftReference<>(tool.itemView);
            refreshWechatClean();
        } else if (toolId == 4) {
            coolItemRef = new SoftReference<>(tool.itemView);
            refreshCoolDown();
        }
    }

    @Override
    public int getItemCount() {
        return toolIds == null ? 0 : toolIds.size();
    }

    public void refreshSpeedUp() {
        if (speedUpItemRef == null || speedUpItemRef.get() == null) {
            return;
        }
        if (speedUpItemRef.get().getTag() != null && (int) speedUpItemRef.get().getTag() == 2) {
            DrawableCenterTextView toolTitleView = speedUpItemRef.get().findViewById(R.id.clean_tool);
            TextView toolSubtitleView = speedUpItemRef.get().findViewById(R.id.clean_tool_subtitle);
            // highlight only when a speed-up is due and the exposure interval has passed
            if (CleanTaskManager.getInstance().canSpeedUp()
                    && TimeStampUtils.getInstance()
                    .isIntervalPassed(lastSpeedUpTime, System.currentTimeMillis(), AbTestManager.getInstance().getCleanConfig() != null ? AbTestManager.getInstance().getCleanConfig().getExposureTimeSpeedUp() : 7200000L)) {
                speedUpShown = true;
                if (subtitleEnabled) {
                    toolTitleView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_3B3D44));
                    toolTitleView.setText("手机加速");
                    toolTitleView.setTopDrawables(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.icon_tools_speed_up_selected));
                    toolSubtitleView.setVisibility(View.VISIBLE);
                    // nextInt(25) yields 0..24, so the figure shown is 70..94 followed by a
                    // literal percent sign from %%.
                    toolSubtitleView.setText(String.format("内存使用%s%%", 70 + new Random().nextInt(25)));
                } else {
                    toolTitleView.setText(String.format("内存使用%s%%", 70 + new Random().nextInt(25)));
                    toolTitleView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_FF6D3C));
                    toolTitleView.setTopDrawables(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.icon_tools_speed_up_selected));
                    toolSubtitleView.setVisibility(View.GONE);
                }
            } else {
                speedUpShown = false;
                // Only the first non-highlighted refresh records the time; later ones keep the
                // earlier start.
                if (lastSpeedUpTime == 0) {
                    lastSpeedUpTime = System.currentTimeMillis();
                }
                toolTitleView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_3B3D44));
                toolTitleView.setText("手机加速");
                toolTitleView.setTopDrawables(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.icon_tools_speed_up));
                toolSubtitleView.setVisibility(View.GONE);
            }
        }
    }

    public void refreshWechatClean() {
        if (wechatItemRef == null || wechatItemRef.get() == null) {
            return;
        }
        if (wechatItemRef.get().getTag() != null && (int) wechatItemRef.get().getTag() == 3) {
            // The callback re-checks the reference and tag, because it may run after the view was
            // collected or rebound to another tool.
            WxScanner.scan(ContextUtil.getContext(), 32, (type, size, files) -> {
                if (wechatItemRef == null
                        || wechatItemRef.get() == null
                        || wechatItemRef.get().getTag() == null
                        || (int) wechatItemRef.get().getTag() != 3) {
                    return;
                }
                DrawableCenterTextView titleView = wechatItemRef.get().findViewById(R.id.clean_tool);
                TextView subTitleView = wechatItemRef.get().findViewById(R.id.clean_tool_subtitle);
                // 314572800 is 300 × 1024 × 1024. A size exactly at that value counts as found and
                // is highlighted.
                if (size >= 314572800L) {
                    wechatJunkFound = true;
                    if (subtitleEnabled) {
                        titleView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_3B3D44));
                        titleView.setText("微信专清");
                        titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_wechat_clean_selected));
                        subTitleView.setVisibility(View.VISIBLE);
                        subTitleView.setText(StringUtils.formatSize(size) + "待清理");
                    } else {
                        titleView.setText(StringUtils.formatSize(size) + "微信缓存");
                        titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_wechat_clean_selected));
                        titleView.setTextColor(ResourcesUtils.getColor(R.color.color_FF6D3C));
                        subTitleView.setVisibility(View.GONE);
                    }
                } else {
                    wechatJunkFound = false;
                    titleView.setText("微信专清");
                    titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_wechat_clean));
                    titleView.setTextColor(ResourcesUtils.getColor(R.color.color_3B3D44));
                    subTitleView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void refreshCoolDown() {
        // Same guard as the callbacks: no remembered view, or one now showing a tool other than 4,
        // means nothing to refresh.
        if (coolItemRef == null || coolItemRef.get() == null
                || coolItemRef.get().getTag() == null || (int) coolItemRef.get().getTag() != 4) {
            return;
        }
        if (CleanTaskManager.getInstance().canCoolCpu()) {
            // The listener is set before startCheck is called, and it applies the same tag guard
            // when each reading arrives.
            CpuCoolManager.getInstance().setTemperatureListener((temperature, info) -> {
                if (coolItemRef == null || coolItemRef.get() == null
                        || coolItemRef.get().getTag() == null || (int) coolItemRef.get().getTag() != 4) {
                    return;
                }
                DrawableCenterTextView titleView = coolItemRef.get().findViewById(R.id.clean_tool);
                TextView subTitleView = coolItemRef.get().findViewById(R.id.clean_tool_subtitle);
                // The threshold comes from the A/B config, and a temperature equal to it already
                // counts as hot.
                if (temperature >= AbTestManager.getInstance().getCoolTemperatureThreshold()) {
                    if (subtitleEnabled) {
                        titleView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.color_3B3D44));
                        titleView.setText("手机降温");
                        titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_phone_cool_selected));
                        subTitleView.setVisibility(View.VISIBLE);
                        subTitleView.setText("温度已达" + temperature + "°C");
                    } else {
                        titleView.setText("温度已达" + temperature + "°C");
                        titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_phone_cool_selected));
                        titleView.setTextColor(ResourcesUtils.getColor(R.color.color_FF6D3C));
                        subTitleView.setVisibility(View.GONE);
                    }
                } else {
                    titleView.setText("手机降温");
                    titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_phone_cool));
                    titleView.setTextColor(ResourcesUtils.getColor(R.color.color_3B3D44));
                    subTitleView.setVisibility(View.GONE);
                }
            });
            CpuCoolManager.getInstance().startCheck();
        } else {
            // When cooling is not available, the cell is reset to its plain title, icon and color,
            // with no subtitle.
            DrawableCenterTextView titleView = coolItemRef.get().findViewById(R.id.clean_tool);
            TextView subTitleView = coolItemRef.get().findViewById(R.id.clean_tool_subtitle);
            titleView.setText("手机降温");
            titleView.setTopDrawables(ResourcesUtils.getDrawable(R.drawable.icon_tools_phone_cool));
            titleView.setTextColor(ResourcesUtils.getColor(R.color.color_3B3D44));
            subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the value from the last refreshSpeedUp that passed its guards; false until then.
     */
    public boolean getSpeedUpShown() {
        return speedUpShown;
    }

    /**
     * Updated only when a scan callback runs for a view still tagged 3, so it can lag behind the
     * screen.
     */
    public boolean getWechatJunkFound() {
        return wechatJunkFound;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes CleanToolsViewHolder.
        bindToolViewHolder((CleanToolsViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createToolViewHolder(parent, viewType);
    }

    public interface CleanToolsClickListener {
        void onToolClick(int toolId);
    }

    /**
     * Looks up the title, subtitle and coin views once per inflated cell so that binding does not
     * search again.
     */
    public static class CleanToolsViewHolder extends RecyclerView.ViewHolder {

        DrawableCenterTextView titleView;
        TextView subtitleView;
        TextView coinView;

        public CleanToolsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.clean_tool);
            subtitleView = itemView.findViewById(R.id.clean_tool_subtitle);
            coinView = itemView.findViewById(R.id.clean_tool_coin);
        }
    }

    /**
     * Two nulls count as equal. One null or a size mismatch counts as different. Otherwise the
     * items are compared in order, so [a, b] against [b, a] is different. Each element of left
     * must be non-null, since equals is called on it.
     */
    private static boolean areCoinListsEqual(List<CleanToolCoin> left, List<CleanToolCoin> right) {
        if (left == null && right == null) {
            return true;
        } else if (left != null && right != null
                && left.size() == right.size()) {
            for (int i = 0; i < left.size(); i++) {
                if (!left.get(i).equals(right.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
