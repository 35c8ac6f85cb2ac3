/*
 * Shows the result screen after a cleaning tool finishes, driven by the 1-based tool number
 * `from`. newInstance picks RemoveJunkSuccessWithVideoFragment or this class by an A/B flag and
 * stores the tool number, cleaned size and flags as arguments, which onCreate reads back. initView
 * indexes parallel lists at from - 1 to fill the header text, icons, a top shortcut and three
 * "other function" shortcuts, then animates the bottom panel upward. onResume requests
 * clean-success tasks and tool coins for users in the coin group; the answers arrive as UserEvent
 * types 121 and 129 in onCleanEvent, which rebuild the task rows and coin badges.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvirel.product.ProductUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.clean.CleanConstants;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CleanSuccessTasksResponse;
import com.selvirel.sdk.user.model.CleanToolCoin;
import com.selvirel.sdk.user.model.CleanToolCoinResponse;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.api.task.ITaskApi;
import com.selvirel.video.api.task.widget.CoinTaskView;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.R2;
import com.selvirel.video.kunclean.ad.CleanAdManager;
import com.selvirel.video.kunclean.presenter.CleanToolPresenter;
import com.selvirel.video.kunclean.view.ICleanToolView;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;
import com.selvirel.video.qkdbase.manager.AppInfoManager;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.util.CoinTaskUtil;
import com.selvirel.video.qkdbase.widget.ICoinTaskItemView;
import com.selvirel.video.qkduser.view.fragment.BaseTaskFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

public class RemoveJunkSuccessFragment extends BaseTaskFragment implements ICleanToolView {

    private static final String KEY_SIZE = "size";
    private static final String KEY_FROM = "from";
    private static final String KEY_NEED_REPORT = "need_report";
    private static final String KEY_IS_OVER_TIME = "is_over_time";

    /**
     * Both possible fragments get the same bundle, so they see the same keys. The task id uses the
     * literal key "task_id" rather than a constant, and onCreate reads it back with the same
     * literal.
     */
    public static Fragment newInstance(int from, long size, boolean needReport, boolean isOverTime, final String taskId) {
        Fragment fragment;
        if (AbTestManager.getInstance().isCleanSuccessWithVideo()) {
            fragment = new RemoveJunkSuccessWithVideoFragment();
        } else {
            fragment = new RemoveJunkSuccessFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, from);
        bundle.putLong(KEY_SIZE, size);
        bundle.putBoolean(KEY_NEED_REPORT, needReport);
        bundle.putBoolean(KEY_IS_OVER_TIME, isOverTime);
        bundle.putString("task_id", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.icon)
    ImageView icon;

    @BindView(R2.id.bg_icon)
    ImageView bgIcon;

    @BindView(R2.id.title_tv)
    TextView titleTextView;

    @BindView(R2.id.top_function_title)
    TextView topFunctionTitle;

    @BindView(R2.id.header_title_tv)
    TextView headerTitleTextView;

    @BindView(R2.id.header_sub_title_tv)
    TextView headerSubTitleTextView;

    @BindView(R2.id.tasks_layout)
    @Nullable
    LinearLayout mTasksLayout;

    @BindView(R2.id.bottom_layout)
    @Nullable
    ConstraintLayout mBottomLayout;

    @BindView(R2.id.other_function_1_tv)
    @Nullable
    TextView otherFunction1TextView;

    @BindView(R2.id.other_function_2_tv)
    @Nullable
    TextView otherFunction2TextView;

    @BindView(R2.id.other_function_3_tv)
    @Nullable
    TextView otherFunction3TextView;

    @BindView(R2.id.other_function_coin_1_tv)
    @Nullable
    TextView otherFunction1CoinTextView;

    @BindView(R2.id.other_function_coin_2_tv)
    @Nullable
    TextView otherFunction2CoinTextView;

    @BindView(R2.id.other_function_coin_3_tv)
    @Nullable
    TextView otherFunction3CoinTextView;

    @BindView(R2.id.other_function_card_view)
    @Nullable
    View otherFunctionCardView;

    /**
     * Parallel lists indexed by from - 1, so entry 0 belongs to tool 1. The nine entries cover
     * tools 1 to 9, and tools 5 and 7 hold 0 or empty strings here. A `from` outside 1..9 makes
     * get throw.
     */
    protected final List<Integer> iconResIds = Arrays.asList(R.drawable.remove_junk_finish, R.drawable.icon_speed_up_success,
            R.drawable.remove_junk_finish, R.drawable.icon_cpu_cool_snow, 0, R.drawable.icon_video_clean_success,
            0, R.drawable.remove_junk_finish, R.drawable.icon_save_power_clean_success);

    protected final List<Integer> bgIconResIds = Arrays.asList(R.drawable.remove_junk_sweeper, R.drawable.icon_speed_up_right_rocket,
            R.drawable.remove_junk_sweeper, R.drawable.icon_cpu_cool_bg, 0, R.drawable.remove_junk_sweeper, 0,
            R.drawable.remove_junk_sweeper, R.drawable.icon_clean_save_power_watermark);

    /**
     * The %s slots take a formatted size and the %d slots take counts. initView only uses these
     * when isOverTime is true; for example, tool 4 with a cool-down degree of 5 fills %d with 5.
     */
    protected final List<String> headerTitles = Arrays.asList("已成功清理%s垃圾", "已成功加速%d款软件", "成功清理%s垃圾",
            "成功降温%d°C", "", "已清理%s短视频垃圾", "", "已成功清理%d条垃圾通知", "%d分钟");

    /**
     * Only tool 2's entry has a placeholder, which is filled with the speed-up percent. The
     * full-width percent sign after %d is not an ASCII %, so String.format leaves it as text.
     */
    protected final List<String> headerSubTitles = Arrays.asList("清理完成，体验如丝般顺滑", "手机速度提升%d％", "定期清理，节省空间",
            "降温60s后达到最佳效果哦", "", "短视频垃圾一扫而空，播放体验已达到最佳", "", "清理完成，体验如丝般顺滑", "已延长使用时间");

    /**
     * Used instead of headerTitles when isOverTime is false.
     */
    protected final List<String> defaultHeaderTitles = Arrays.asList("手机洁净如新", "速度已达最佳", "暂无文件可清理", "手机温度良好", "", "手机播放体验保持最佳", "", "暂时没有通知可清理", "省电已达最佳");

    /**
     * Tool 3's empty entry leaves the subtitle text empty, and initView then hides the subtitle
     * view.
     */
    protected final List<String> defaultHeaderSubTitles = Arrays.asList("暂无可清理垃圾", "暂无可加速软件", "", "暂不需要降温", "", "暂无可清理短视频垃圾", "", "稍后再来试试吧", "已延长使用时间");

    /**
     * Indexed by tool id - 1 rather than by `from`. It holds 14 entries because the shortcut ids
     * in otherFunctionIds reach 14, for example in applyAbTestConfig's special group.
     */
    protected final List<Integer> drawableResIds = Arrays.asList(R.drawable.icon_tools_rubbish_clean, R.drawable.selector_clean_home_speed_up, R.drawable.selector_clean_home_wechat_clean,
            R.drawable.icon_tools_phone_cool, R.drawable.icon_tools_app, R.drawable.icon_clean_video, 0,
            R.drawable.icon_clean_notify, R.drawable.icon_clean_save_power, 0, R.drawable.icon_tools_wifi_speed_up,
            R.drawable.icon_tools_wifi_net_test, R.drawable.icon_tools_wifi_safe_check, R.drawable.icon_tools_wifi_net_protect);

    /**
     * Same positions as drawableResIds, but entries for tool ids 10 to 14 are 0.
     */
    protected final List<Integer> whiteDrawableResIds = Arrays.asList(R.drawable.icon_tools_rubbish_clean_white, R.drawable.icon_clean_home_speed_up_white, R.drawable.icon_clean_home_wechat_clean_white,
            R.drawable.icon_tools_phone_cool_white, R.drawable.icon_tools_app_white, R.drawable.icon_clean_video_white, 0,
            R.drawable.icon_clean_notify_white, R.drawable.icon_clean_save_power_white_video, 0, 0, 0, 0, 0);

    /**
     * Maps a tool number to the tool id offered as the top shortcut. SparseIntArray returns 0 for
     * a missing key, so 0 means no shortcut.
     */
    protected final SparseIntArray topFunctionIds = AbTestManager.getInstance().getCleanSuccessTopFunctions();

    /**
     * Maps a tool number to an array of shortcut tool ids. The card is only filled when the array
     * has exactly three ids.
     */
    protected final SparseArray<Integer[]> otherFunctionIds = AbTestManager.getInstance().getCleanSuccessOtherFunctions();

    protected int from;
    protected long size;
    /**
     * Holds different units by tool: kilobytes for tools 1, 3 and 6, the app count for tool 2 and
     * degrees for tool 4. For every other tool it stays 0.
     */
    protected int reportSizeKb;
    protected boolean needReport;
    protected boolean isOverTime;
    private ValueAnimator animator;
    private CleanToolPresenter cleanToolPresenter;
    private List<CoinTaskView> coinTaskViews = new ArrayList<>();

    /**
     * onResume consumes this flag at most once per set, clearing it before the availability check,
     * so a failed check drops the submission instead of retrying it.
     */
    private boolean taskPending = false;
    private String pendingTaskId = null;
    /**
     * Keeps the flavor action in onResume from running again on every later resume of the same
     * fragment instance.
     */
    private boolean extraTaskTriggered = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to tool 1 when the key is absent, so the list lookups at from - 1 stay at
            // index 0.
            from = arguments.getInt(KEY_FROM, 1);
            size = arguments.getLong(KEY_SIZE);
            needReport = arguments.getBoolean(KEY_NEED_REPORT);
            isOverTime = arguments.getBoolean(KEY_IS_OVER_TIME);
            String taskId = arguments.getString("task_id");
            // A null or empty id is skipped, so handleTaskId only ever receives a real value.
            if (!TextUtils.isEmpty(taskId)) {
                ComponentManager.getInstance().getApi(ITaskApi.class).handleTaskId(taskId);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remove_junk_success;
    }

    /**
     * In the special tools group this rewrites the entries for tools 1, 3 and 4 in place. For
     * example, tool 1 gets top shortcut 11 and shortcuts 3, 4 and 14. It must run before any
     * lookup in initView.
     */
    private void applyAbTestConfig() {
        if (ProductUtil.isInSpecialToolsGroup()) {
            topFunctionIds.put(1, 11);
            topFunctionIds.put(4, 12);
            topFunctionIds.put(3, 4);
            otherFunctionIds.put(1, new Integer[]{3, 4, 14});
            otherFunctionIds.put(4, new Integer[]{3, 1, 11});
            otherFunctionIds.put(3, new Integer[]{14, 13, 1});
        }
    }

    @Override
    protected void initView(View rootView) {
        // Runs first so the group overrides already apply to the title, the shortcuts and the card
        // below.
        applyAbTestConfig();
        titleTextView.setText(CleanConstants.TOOL_NAMES.get(from - 1));
        // A shortcut tool id t is shown as TOOL_NAMES at t - 1.
        if (topFunctionIds != null && topFunctionIds.get(from) != 0) {
            topFunctionTitle.setVisibility(View.VISIBLE);
            topFunctionTitle.setText(CleanConstants.TOOL_NAMES.get(topFunctionIds.get(from) - 1));
        } else {
            topFunctionTitle.setVisibility(View.GONE);
        }
        // Tools 1 and 6 trim the formatted size, but tool 3 does not. Tool 8 passes the long size
        // straight to %d as a count. Tools 5 and 7 fall to default and leave both header views as
        // the layout set them.
        if (isOverTime) {
            switch (from) {
                case 1:
                case 6:
                    headerTitleTextView.setText(String.format(headerTitles.get(from - 1), StringUtils.formatSize(size).trim()));
                    headerSubTitleTextView.setText(headerSubTitles.get(from - 1));
                    break;
                case 2:
                    headerTitleTextView.setText(String.format(headerTitles.get(from - 1), CleanTaskManager.getInstance().getSpeedUpAppCount()));
                    headerSubTitleTextView.setText(String.format(headerSubTitles.get(from - 1), CleanTaskManager.getInstance().getSpeedUpPercent()));
                    break;
                case 3:
                    headerTitleTextView.setText(String.format(headerTitles.get(from - 1), StringUtils.formatSize(size)));
                    headerSubTitleTextView.setText(headerSubTitles.get(from - 1));
                    break;
                case 4:
                    headerTitleTextView.setText(String.format(headerTitles.get(from - 1), CleanTaskManager.getInstance().getCoolDownDegree()));
                    headerSubTitleTextView.setText(headerSubTitles.get(from - 1));
                    break;
                case 8:
                    headerTitleTextView.setText(String.format(headerTitles.get(from - 1), size));
                    headerSubTitleTextView.setText(headerSubTitles.get(from - 1));
                    break;
                case 9:
                    headerTitleTextView.setText(String.format(headerTitles.get(from - 1), CleanTaskManager.getInstance().getSavePowerMinutes()));
                    headerSubTitleTextView.setText(headerSubTitles.get(from - 1));
                    break;
                default:
                    break;
            }
        } else {
            headerTitleTextView.setText(defaultHeaderTitles.get(from - 1));
            headerSubTitleTextView.setText(defaultHeaderSubTitles.get(from - 1));
        }
        // Visibility follows the text that was actually set, so an empty template or an untouched
        // empty view hides the subtitle.
        CharSequence subTitle = headerSubTitleTextView.getText();
        if (subTitle != null && !TextUtils.isEmpty(subTitle.toString())) {
            headerSubTitleTextView.setVisibility(View.VISIBLE);
        } else {
            headerSubTitleTextView.setVisibility(View.GONE);
        }
        icon.setImageResource(iconResIds.get(from - 1));
        bgIcon.setImageResource(bgIconResIds.get(from - 1));
        // Each shortcut view is @Nullable, so a layout without one of them just skips that slot.
        if (otherFunctionIds != null && otherFunctionIds.get(from) != null && otherFunctionIds.get(from).length == 3) {
            if (otherFunction1TextView != null) {
                otherFunction1TextView.setText(CleanConstants.TOOL_NAMES.get(otherFunctionIds.get(from)[0] - 1));
                otherFunction1TextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResIds.get(otherFunctionIds.get(from)[0] - 1), 0, 0);
                // The lambda reads otherFunctionIds, from and reportSizeKb when clicked, not when
                // bound, so it reports the reportSizeKb value computed further down. The reported
                // action is the shortcut's tool id minus 1.
                otherFunction1TextView.setOnClickListener(v -> {
                    cleanToolPresenter.onItemClick(otherFunctionIds.get(from)[0]);
                    CleanTaskManager.onToolClicked(1, otherFunctionIds.get(from)[0]);
                    ReportUtil.reportCleanSuccessClick(ReportInfo.newInstance()
                            .setFrom(String.valueOf(from - 1))
                            .setSize(String.valueOf(reportSizeKb))
                            .setStatus(needReport ? "1" : "0")
                            .setAction(String.valueOf(otherFunctionIds.get(from)[0] - 1)));
                });
            }
            if (otherFunction2TextView != null) {
                otherFunction2TextView.setText(CleanConstants.TOOL_NAMES.get(otherFunctionIds.get(from)[1] - 1));
                otherFunction2TextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResIds.get(otherFunctionIds.get(from)[1] - 1), 0, 0);
                otherFunction2TextView.setOnClickListener(v -> {
                    cleanToolPresenter.onItemClick(otherFunctionIds.get(from)[1]);
                    CleanTaskManager.onToolClicked(1, otherFunctionIds.get(from)[1]);
                    ReportUtil.reportCleanSuccessClick(ReportInfo.newInstance()
                            .setFrom(String.valueOf(from - 1))
                            .setSize(String.valueOf(reportSizeKb))
                            .setStatus(needReport ? "1" : "0")
                            .setAction(String.valueOf(otherFunctionIds.get(from)[1] - 1)));
                });
            }
            if (otherFunction3TextView != null) {
                otherFunction3TextView.setText(CleanConstants.TOOL_NAMES.get(otherFunctionIds.get(from)[2] - 1));
                otherFunction3TextView.setCompoundDrawablesWithIntrinsicBounds(0, drawableResIds.get(otherFunctionIds.get(from)[2] - 1), 0, 0);
                otherFunction3TextView.setOnClickListener(v -> {
                    cleanToolPresenter.onItemClick(otherFunctionIds.get(from)[2]);
                    CleanTaskManager.onToolClicked(1, otherFunctionIds.get(from)[2]);
                    ReportUtil.reportCleanSuccessClick(ReportInfo.newInstance()
                            .setFrom(String.valueOf(from - 1))
                            .setSize(String.valueOf(reportSizeKb))
                            .setStatus(needReport ? "1" : "0")
                            .setAction(String.valueOf(otherFunctionIds.get(from)[2] - 1)));
                });
            }
        } else {
            if (otherFunctionCardView != null) {
                otherFunctionCardView.setVisibility(View.GONE);
            }
        }
        // Integer division truncates the value: 2,097,152 bytes gives 2048, and 1023 bytes gives
        // 0.
        switch (from) {
            case 1:
            case 3:
            case 6:
                reportSizeKb = (int) (size / 1024);
                break;
            case 2:
                reportSizeKb = CleanTaskManager.getInstance().getSpeedUpAppCount();
                break;
            case 4:
                reportSizeKb = CleanTaskManager.getInstance().getCoolDownDegree();
                break;
            default:
                break;
        }
        if (mBottomLayout != null && mTasksLayout != null) {
            // Slides the bottom panel's top margin from half the screen height down to 179dp over
            // one second. On a 1920 px screen it starts at 960. The panel moves by rewriting its
            // layout params on each frame.
            animator = ValueAnimator.ofInt(ScreenUtil.getScreenHeight() / 2, ScreenUtil.dp2px(179));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mBottomLayout.getLayoutParams();
                    lp.topMargin = (int) animation.getAnimatedValue();
                    mBottomLayout.setLayoutParams(lp);
                }
            });
            animator.setDuration(1000);
            animator.start();
            // Users outside the coin group never see the task list. onResume and onCleanEvent only
            // refresh it for that group.
            boolean inCoinGroup = ComponentManager.getInstance().getApi(ITaskApi.class).isInCoinGroup();
            if (!inCoinGroup) {
                mTasksLayout.setVisibility(View.GONE);
            }
        }
        // Flavor-specific view shown below the other functions card
        int index = -1;
        switch (from) {
            case 1:
                index = 16;
                break;
            case 3:
                index = 17;
                break;
            case 4:
                index = 18;
                break;
        }
        if (index > -1) {
            Object toolView = AppFlavorHelper.getInstance().getTaskTool().execute(index, getActivity());
            // execute returns a plain Object, and only a View replaces the task list. The View is
            // added under the other-functions card with 20dp side margins and a 15dp top margin.
            if (toolView instanceof View) {
                mTasksLayout.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                lp.leftMargin = lp.rightMargin = ScreenUtil.dp2px(20);
                lp.topMargin = ScreenUtil.dp2px(15);
                lp.topToBottom = R.id.other_function_card_view;
                mBottomLayout.addView((View) toolView, lp);
            }
        }
    }

    @Override
    protected void initPresenters() {
        // coinTaskPresenter is an inherited field. It is also used by onResume to submit the
        // pending task.
        coinTaskPresenter = new CoinTaskPresenter(this);
        cleanToolPresenter = new CleanToolPresenter(this);
        // Action "100" reports the screen being shown, unlike the click reports, which send a tool
        // id minus 1.
        ReportUtil.reportCleanSuccessClick(ReportInfo.newInstance()
                .setFrom(String.valueOf(from - 1))
                .setSize(String.valueOf(reportSizeKb))
                .setStatus(needReport ? "1" : "0")
                .setAction("100"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asking again on each resume refreshes tasks and coins after the user returns from
        // another tool. Coins are requested with entrance 1 only while the card is visible, which
        // matches the entrance check in onCleanEvent.
        if (ComponentManager.getInstance().getApi(ITaskApi.class).isInCoinGroup()) {
            QkdApi.getUserApi().requestCleanSuccessTasks();
            if (otherFunctionCardView != null && otherFunctionCardView.getVisibility() == View.VISIBLE) {
                CleanTaskManager.requestToolCoins(1);
            }
        }
        // Submit the pending task, if any
        if (taskPending && !TextUtils.isEmpty(pendingTaskId)) {
            taskPending = false;
            if (AppInfoManager.getInstance().isAvailable(ContextUtil.getContext())) {
                coinTaskPresenter.submitTask(pendingTaskId);
            }
        }
        // Tools 1, 3 and 4 map to flavor indices 19, 21 and 20. Other tools leave index at -1, so
        // the flag stays false for them.
        if (isOverTime && !extraTaskTriggered) {
            int index = -1;
            switch (from) {
                case 1:
                    index = 19;
                    break;
                case 3:
                    index = 21;
                    break;
                case 4:
                    index = 20;
                    break;
            }
            if (index > -1) {
                AppFlavorHelper.getInstance().getTaskTool().execute(index, getActivity());
                extraTaskTriggered = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the update listener from writing layout params to views of a destroyed
        // fragment.
        if (animator != null) {
            animator.cancel();
        }
    }

    @OnClick(R2.id.rv_back)
    public void onBackClick(View view) {
        // The back action is handed entirely to CleanAdManager's exit ad, keyed by the tool
        // number.
        CleanAdManager.getInstance().showExitAd(getActivity(), from);
    }

    @OnClick(R2.id.top_function_title)
    public void onTopFunctionClick(View view) {
        // Uses the same 0-means-none guard as initView. The reported action is the top tool id
        // minus 1.
        if (topFunctionIds != null && topFunctionIds.get(from) != 0) {
            cleanToolPresenter.onItemClick(topFunctionIds.get(from));
            ReportUtil.reportCleanSuccessClick(ReportInfo.newInstance()
                    .setFrom(String.valueOf(from - 1))
                    .setSize(String.valueOf(reportSizeKb))
                    .setStatus(needReport ? "1" : "0")
                    .setAction(String.valueOf(topFunctionIds.get(from) - 1)));
        }
    }

    /**
     * Delivered on the main thread. Type 121 carries the clean-success task list and type 129
     * carries tool coin data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanEvent(UserEvent event) {
        switch (event.type) {
            case 121:
                if (event.success) {
                    CleanSuccessTasksResponse response = (CleanSuccessTasksResponse) event.data;
                    // The task list is only rebuilt when the layout has a tasks container.
                    if (mTasksLayout != null) {
                        updateTaskList(response.getData());
                    }
                }
                break;
            case 129: {
                Integer entrance = (Integer) event.ext;
                // The entrance check ignores coin responses requested for other entrances. The
                // three-id check mirrors initView, so badges are bound only when the card was
                // filled.
                if (entrance != null && entrance == 1 && event.success && otherFunctionIds.get(from) != null && otherFunctionIds.get(from).length == 3) {
                    CleanToolCoinResponse response = (CleanToolCoinResponse) event.data;
                    bindCoinView(otherFunction1CoinTextView, response.getData(), otherFunctionIds.get(from)[0]);
                    bindCoinView(otherFunction2CoinTextView, response.getData(), otherFunctionIds.get(from)[1]);
                    bindCoinView(otherFunction3CoinTextView, response.getData(), otherFunctionIds.get(from)[2]);
                }
                break;
            }
        }
    }

    /**
     * A badge is hidden unless the tool's coin is enabled for entrance 1, a matching coin exists,
     * its value is above 0 and show() is true. A coin of 0 therefore hides the badge. Showing a
     * badge also sends a show report tagged with the tool id.
     */
    private static void bindCoinView(TextView view, List<CleanToolCoin> coinList, int toolId) {
        CleanToolCoin cleanToolCoin = CleanTaskManager.findToolCoin(coinList, toolId);
        if (!CleanTaskManager.isToolCoinEnabled(1, toolId)
                || cleanToolCoin == null || cleanToolCoin.getCoin() <= 0 || !cleanToolCoin.show()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(String.valueOf(cleanToolCoin.getCoin()));
            ReportUtil.reportCleanToolCoinShow(ReportInfo.newInstance()
                    .setType(String.valueOf(toolId))
                    .setFrom("1"));
        }
    }

    /**
     * Rebuilds the task rows in place rather than clearing them. Hidden tasks, and novice or
     * auto-finish-hidden tasks already done, are dropped. Existing row views are reused by
     * position, and more are inflated only when needed.
     */
    private void updateTaskList(List<CoinTask> taskList) {
        if (taskList == null || taskList.size() == 0) {
            mTasksLayout.setVisibility(View.GONE);
            return;
        }
        mTasksLayout.setVisibility(View.VISIBLE);
        List<CoinTask> tasks = new ArrayList<>();
        for (CoinTask task : taskList) {
            if (CoinTaskUtil.isHiddenTask(task)) {
                continue;
            } else if (task.isGreenHandTask() && task.isDone()) {
                continue;
            } else if (task.autoFinishHidden() && task.isDone()) {
                continue;
            }
            tasks.add(task);
        }
        if (tasks.size() == 0) {
            mTasksLayout.setVisibility(View.GONE);
            return;
        }
        mTasksLayout.setVisibility(View.VISIBLE);
        // Row i reuses coinTaskViews[i] when it exists, so only the extra rows are inflated and
        // attached.
        for (int i = 0; i < tasks.size(); i++) {
            CoinTask task = tasks.get(i);
            CoinTaskView taskView;
            if (i < coinTaskViews.size()) {
                taskView = coinTaskViews.get(i);
            } else {
                taskView = (CoinTaskView) LayoutInflater.from(mTasksLayout.getContext()).inflate(R.layout.item_task_center_task, mTasksLayout, false);
                mTasksLayout.addView(taskView);
                coinTaskViews.add(taskView);
                // The listener is attached once at inflation. It reads the task from the view when
                // clicked, so a reused row reports its current task.
                taskView.setOnClickListener(v -> {
                    CoinTaskView task1 = (CoinTaskView) v;
                    onTaskItemClick((ICoinTaskItemView) task1);
                    reportTaskClick(task1, true, task1.getTask().isGreenHandTask());
                });
            }
            taskView.setTask(task);
        }
        // Surplus rows are removed from the end. For example, five rows and three tasks remove
        // rows 4 and 3 in that order.
        while (coinTaskViews.size() > tasks.size()) {
            mTasksLayout.removeView(coinTaskViews.get(coinTaskViews.size() - 1));
            coinTaskViews.remove(coinTaskViews.size() - 1);
        }
        // setTask can hide a row, so the container is hidden only if every remaining row ended up
        // GONE.
        boolean hideAll = true;
        for (CoinTaskView taskView : coinTaskViews) {
            if (taskView.getVisibility() != View.GONE) {
                hideAll = false;
                break;
            }
        }
        if (hideAll) {
            mTasksLayout.setVisibility(View.GONE);
        } else {
            mTasksLayout.setVisibility(View.VISIBLE);
        }
        // Scanning from the bottom, the last visible row loses its bottom divider and every other
        // row keeps one.
        boolean firstCaptured = false;
        for (int i = coinTaskViews.size() - 1; i >= 0; i--) {
            if (!firstCaptured && coinTaskViews.get(i).getVisibility() == View.VISIBLE) {
                firstCaptured = true;
                coinTaskViews.get(i).hideBottomDivider(true);
            } else {
                coinTaskViews.get(i).hideBottomDivider(false);
            }
        }
        // Posting waits until after layout, so isScreenVisible sees measured rows when the
        // exposure reports are sent.
        mTasksLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshVisibleTaskReports();
            }
        });
    }

    /**
     * Sends an exposure report (action "0") for each row currently on screen. The page check
     * matters because this runs later from a posted Runnable.
     */
    private void refreshVisibleTaskReports() {
        if (isPageInvalid()) {
            return;
        }
        for (CoinTaskView view : coinTaskViews) {
            if (view.isScreenVisible()) {
                reportTaskClick(view, false, view.getTask().isGreenHandTask());
            }
        }
    }

    /**
     * from is "0" for novice tasks and "1" otherwise, and action is "1" for a click and "0" for an
     * exposure. type carries the tool number minus 1, so tool 1 reports "0".
     */
    private void reportTaskClick(CoinTaskView view, boolean isClick, boolean isNewUserTask) {
        if (isPageInvalid()) {
            return;
        }
        CoinTask task = view.getTask();
        ReportInfo info = ReportInfo.newInstance()
                .setTaskId(String.valueOf(task.getTaskId()))
                .setType((from - 1) + "")
                .setFrom(isNewUserTask ? "0" : "1")
                .setAction(isClick ? "1" : "0")
                .setStatus(String.valueOf(task.getStatus()))
                .setValue(String.valueOf(task.getCoin()))
                .setTitle(task.getBubble())
                .setCount(String.valueOf(task.getProgress()))
                .setSize(String.valueOf(task.getTotalProgress()))
                .setDuration(String.valueOf(view.getCD()))
                .setTime(String.valueOf(task.getInterval()))
                .setPage("1");
        ReportUtil.reportCleanSuccessTask(info);
    }


    @Override
    public void onCoinTasksLoaded(CoinTasksModel tasksModel) {

    }

    @Override
    public void onTaskIdReceived(String taskId) {

    }

    @Override
    public void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel totalCoin) {

    }

    @Override
    public void onCoinAdded(CoinAddModel addModel) {

    }

    @Override
    public void onCoinAddFailed(String taskId) {

    }

    /**
     * Requests the task list again so finished tasks update. The reply comes back as event 121 in
     * onCleanEvent.
     */
    @Override
    public void onCoinAddSuccess(CoinAddModel addModel, String taskId) {
        QkdApi.getUserApi().requestCleanSuccessTasks();
    }

    @Override
    public void onTaskActionSuccess(String taskId, String status) {

    }

    @Override
    public void onCoinAddSuccessExtra(CoinAddModel addModel, String taskId) {
        // Same refresh as onCoinAddSuccess, for the extra-coin path.
        QkdApi.getUserApi().requestCleanSuccessTasks();
    }

    @Override
    public void onTaskActionFailed(String taskId, String status) {

    }

    @Override
    public void onCoinRequestDone() {

    }

    @Override
    protected String getReportPage() {
        // Tools 2, 3, 4 and 6 have their own page codes. Every other tool, including tool 1,
        // reports "78".
        switch (from) {
            case 2:
                return "79";
            case 3:
                return "80";
            case 4:
                return "81";
            case 6:
                return "96";
            default:
                return "78";
        }
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public boolean isCoinEnabled() {
        // Fixed to false for this screen.
        return false;
    }

    @Override
    public boolean isAdEnabled() {
        // Fixed to false for this screen.
        return false;
    }

    @Override
    public void requestPermission(PermissionManager.OnPermissionListener listener) {
        super.requestPermission(listener);
    }

    @Override
    public void onCleanToolIndex(int index) {

    }
}
