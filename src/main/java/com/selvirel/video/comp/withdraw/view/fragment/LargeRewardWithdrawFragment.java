/*
 * Runs the multi-step large-reward withdrawal screen: a horizontal list of cash steps, a commit
 * button, a task progress area and a calendar reminder switch. Data flows from initData through
 * LargeRewardPresenter.loadBigPackage into onDataLoaded, and then refreshSelection. That in turn
 * sets currentItem and drives updateCommitButton and updateTaskProgress. A commit tap on a status
 * 0 step goes through the login check, the phone and WeChat binding checks (using the bind model
 * held by WithdrawPresenter), and then LargeRewardPresenter.withdraw. Success reloads the steps
 * and shows a result dialog. EventBus events, countdown ends and activity results all trigger
 * reloads, while selectedIndex survives each reload.
 */
package com.selvirel.video.comp.withdraw.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.api.account.IAccountApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.model.TaskProgressModel;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.comp.sdk.view.WithdrawGoodsItemView;
import com.selvirel.video.comp.withdraw.R;
import com.selvirel.video.comp.withdraw.presenter.LargeRewardPresenter;
import com.selvirel.video.comp.withdraw.presenter.WithdrawPresenter;
import com.selvirel.video.comp.withdraw.view.ILargeRewardView;
import com.selvirel.video.comp.withdraw.view.LargeRewardWithdrawActivity;
import com.selvirel.video.comp.withdraw.view.adapter.LargeRewardWithDrawAdapter;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.MBaseFragment;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkdbase.manager.withdraw.TaskProgressListener;
import com.selvirel.video.qkdbase.manager.withdraw.WithdrawTaskManager;
import com.selvirel.video.qkdbase.util.WriteCalendarManager;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

public class LargeRewardWithdrawFragment extends MBaseFragment implements ILargeRewardView {
    /**
     * Whatever createLargeRewardPresenter returns must be a LargeRewardPresenter, because
     * basePresenter is cast to that type throughout.
     */
    @Override
    protected MBasePresenter createPresenter() {
        return createLargeRewardPresenter();
    }

    TextView commitButton;
    TextView coinCountText;
    TextView amountText;
    //提醒提现金额
    TextView withdrawRemindText;
    //任务完成进度
    WithdrawGoodsItemView goodsItemView;

    NestedScrollView scrollView;
    TextView ruleText;
    TextView ruleTipsText;
    RecyclerView taskList;
    SwitchButton remindCheckBox;
    FrameLayout adView;
    FrameLayout adViewTl;
    //提醒明天提现布局
    LinearLayout taskProgressLayout;

    private String tag = "LargeRewardWithdrawFragment";

    private LargeRewardWithDrawAdapter adapter;

    private List<BigPackageResponse.Items> items;

    /**
     * The step last passed to updateCommitButton. Commit taps, countdown ticks, reminder titles
     * and the withdraw sku all read it, and it stays null until the first data load.
     */
    private BigPackageResponse.Items currentItem;

    /**
     * Passed to bindAccount as request codes; onActivityResult does not check them and reloads
     * bind info for any result.
     */
    private final int bindTelRequestCode = 2004;
    private final int bindWxRequestCode = 2005;

    /**
     * Created in initData and separate from basePresenter. It holds the account bind model and the
     * login-pending mark used by the withdraw flow.
     */
    protected IWithdrawPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_large_reward_withdraw;
    }

    /**
     * Required for onEvent and onWithdrawEvent below to receive TaskStatusEvent and UserEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        taskList = (RecyclerView) view.findViewById(R.id.rv_task);
        remindCheckBox = (SwitchButton) view.findViewById(R.id.remind_tip_check_box);
        adView = (FrameLayout) view.findViewById(R.id.ad_view);
        adViewTl = (FrameLayout) view.findViewById(R.id.ad_view_tl);
        taskProgressLayout = (LinearLayout) view.findViewById(R.id.layout_task_progress);

        commitButton = (TextView) view.findViewById(R.id.tv_commit);
        coinCountText = (TextView) view.findViewById(R.id.tv_coin_count);
        amountText = (TextView) view.findViewById(R.id.tv_amount);
        withdrawRemindText = (TextView) view.findViewById(R.id.tv_withdraw_remind);
        goodsItemView = (WithdrawGoodsItemView) view.findViewById(R.id.view_goods_item);

        scrollView = (NestedScrollView) view.findViewById(R.id.sv_list);
        ruleText = (TextView) view.findViewById(R.id.tv_rule);
        ruleTipsText = (TextView) view.findViewById(R.id.tv_rule_tips);
        commitButton.setOnClickListener(this::onClick);
        ReportUtil.create(3031).put("action", "0").report();
        //去完成任务
        goodsItemView.setListener(() -> WithdrawTaskManager.getInstance().startTask());
        adapter = new LargeRewardWithDrawAdapter();
        adapter.setListener(new LargeRewardWithDrawAdapter.Listener() {
            @Override
            public void onClick(BigPackageResponse.Items item, int index) {
                // Tapping the step that is already selected does nothing. Steps with status 2 or 3
                // are refused with a toast and the selection does not change, while a null item is
                // still selectable.
                if (index != selectedIndex) {
                    //未开启或已提现的任务不能选择
                    if (item != null) {
                        if (item.getStepStatus() == 2) {
                            ToastUtil.show("任务还未开启");
                            return;
                        } else if (item.getStepStatus() == 3) {
                            ToastUtil.show("该金额已提现");
                            return;
                        }
                    }
                    selectedIndex = index;
                    refreshSelection();
                }
            }

            @Override
            public void onCountdownFinish() {
                // When a step countdown ends, the page reloads the package; onDataLoaded hides the
                // loading view again.
                showLoading();
                if (basePresenter != null) {
                    ((LargeRewardPresenter) basePresenter).loadBigPackage();
                }
            }

            @Override
            public void onCountdownTick(String time) {
                // Only a status 4 step takes the countdown text. updateCommitButton sets no text
                // for status 4, so these ticks are what fill the button.
                if (currentItem != null && currentItem.getStepStatus() == 4) {
                    commitButton.setText(String.format("%s 后可提现", time));
                }
            }
        });
        taskList.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        taskList.setLayoutManager(layoutManager);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls so the top of the rule tips text sits at the top of the scroll view.
                scrollView.scrollTo(0, ruleTipsText.getTop());
            }
        });
        // The stored flag is applied before setRemindListener attaches the listener, so restoring
        // the switch state does not write or delete a calendar event.
        boolean check = SpUtil.getBoolean("key_reminder", false);
        remindCheckBox.setChecked(check);
        setRemindListener();
    }

    private void setRemindListener() {
        // deleteCalendarEvent receives only a title, so the off branch rebuilds exactly the string
        // the on branch wrote, from the current item's cash. With no current item the toggle
        // changes nothing, not even the stored flag.
        remindCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (currentItem != null) {
                if (isChecked) {
                    setReminder(String.format("【%s】您有%s元可提现，立即领取", getString(R.string.app_name), currentItem.getCash()), currentItem.getSeconds());
                } else {
                    cancelReminder(String.format("【%s】您有%s元可提现，立即领取", getString(R.string.app_name), currentItem.getCash()));
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskStatusEvent event) {
        DLog.debug(tag, "解锁任务完成开始刷新接口");
        // A finished unlock task reloads the whole step list, which then re-runs refreshSelection.
        if (basePresenter != null) {
            DLog.debug(tag, "任务完成开始调接口");
            ((LargeRewardPresenter) basePresenter).loadBigPackage();
        }
    }

    private void updateCommitButton(BigPackageResponse.Items item) {
        // The status strings are indexed by stepStatus for statuses 2 and 3, so the array needs at
        // least four entries. Status 4 only disables the button, and any unknown status leaves the
        // button as it was while still updating currentItem.
        String[] status = mContext.getResources().getStringArray(com.selvirel.sdk.R.array.large_reward_status);
        currentItem = item;
        DLog.error(tag, "stepstatus--" + currentItem.getStepStatus());
        switch (currentItem.getStepStatus()) {
            case 0:
                commitButton.setEnabled(true);
                commitButton.setText("提现");
                break;
            case 1:
                commitButton.setEnabled(true);
                commitButton.setText("完成任务解锁");
                break;
            case 2:
                commitButton.setEnabled(false);
                commitButton.setText(status[(int) item.getStepStatus()]);
                break;
            case 3:
                commitButton.setEnabled(false);
                commitButton.setText(status[(int) item.getStepStatus()]);
                break;
            case 4:
                commitButton.setEnabled(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Only event type 91 is handled, by reloading withdraw info; other UserEvent types are
        // ignored.
        switch (event.type) {
            case 91: presenter.loadWithdrawInfo();break;
        }
    }

    /**
     * A selection from an earlier tap or load is kept and applied to the reloaded list as is.
     * Without one, the first status 1 step is chosen: for statuses [3, 1, 2] this gives index 1.
     * If no step has status 1, the button and progress area follow item 0, and selectedIndex stays
     * -1 with no adapter highlight. Expects items to have been set by onDataLoaded first.
     */
    private void refreshSelection() {
        if (selectedIndex != -1) {
            adapter.setSelectedPosition(selectedIndex);
        } else {
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getStepStatus() == 1) {
                        selectedIndex = i;
                        adapter.setSelectedPosition(selectedIndex);
                        break;
                    }
                }
            }
        }
        if (selectedIndex != -1) {
            updateCommitButton(items.get(selectedIndex));
            updateTaskProgress(items.get(selectedIndex));
        } else {
            if (items.size() > 0) {
                updateCommitButton(items.get(0));
                updateTaskProgress(items.get(0));
            }
        }
    }

    /**
     * 根据任务状态显示任务进度或明天提现提醒
     */
    private void updateTaskProgress(BigPackageResponse.Items item) {
        // Statuses 1 and 0 both bind live progress through WithdrawTaskManager, using a fresh
        // TaskProgressModel, the two ad containers and the commit button. Each progress update is
        // pushed into the goods card.
        if (item.getStepStatus() == 1) {
            goodsItemView.setVisibility(View.VISIBLE);
            TextView completeText = goodsItemView.findViewById(R.id.tv_complete_progress);
            WithdrawTaskManager.getInstance().setProgressTextView(completeText);
            WithdrawTaskManager.getInstance().bindTaskProgress(item, new TaskProgressModel(), adViewTl, adView, commitButton, new TaskProgressListener() {
                @Override
                public void onProgress(TaskProgressModel progressModel) {
                    DLog.info("large_reward", progressModel.toString());
                    goodsItemView.setData(progressModel);
                }
            });
            taskProgressLayout.setVisibility(View.GONE);
        } else if (item.getStepStatus() == 4) {
            withdrawRemindText.setText(String.format("提醒我明天提现%s", item.getName()));
            taskProgressLayout.setVisibility(View.VISIBLE);
            goodsItemView.setVisibility(View.GONE);
            goodsItemView.reset();
        } else if (item.getStepStatus() == 0) {
            goodsItemView.setVisibility(View.VISIBLE);
            TextView completeText = goodsItemView.findViewById(R.id.tv_complete_progress);
            WithdrawTaskManager.getInstance().setProgressTextView(completeText);
            WithdrawTaskManager.getInstance().bindTaskProgress(item, new TaskProgressModel(), adViewTl, adView, commitButton, new TaskProgressListener() {
                @Override
                public void onProgress(TaskProgressModel progressModel) {
                    DLog.info("large_reward", progressModel.toString());
                    goodsItemView.setData(progressModel);
                }
            });
            taskProgressLayout.setVisibility(View.GONE);
        } else {
            taskProgressLayout.setVisibility(View.GONE);
            goodsItemView.setVisibility(View.GONE);
            goodsItemView.reset();
        }
    }

    public void onClick(View view) {
        if (currentItem != null) {
            // Only status 0 (withdraw) and status 1 (start the unlock task) act on a tap. The
            // button is disabled for 2, 3 and 4.
            switch (currentItem.getStepStatus()) {
                case 0:
                    startWithdraw();
                    break;
                case 1:
                    WithdrawTaskManager.getInstance().startTask();
                    break;
            }
        }
    }

    public void setReminder(String title, long seconds) {
        ReportUtil.create(3029).put("action", "1").report();
        // The calendar event uses the step's seconds value. On failure the switch is turned off,
        // which fires the switch listener's off branch and so runs cancelReminder and stores
        // false.
        WriteCalendarManager.getInstance().addCalendarEvent(getActivity(), title, seconds, new WriteCalendarManager.WriteCalendarListener() {
            @Override
            public void onResult(boolean success, int reminderType) {
                if (success) {
                    SpUtil.putBoolean("key_reminder", true);
                } else {
                    remindCheckBox.setChecked(false);
                }
            }
        });
    }

    public void cancelReminder(String title) {
        // Removes the event by title alone and clears the stored switch state.
        WriteCalendarManager.getInstance().deleteCalendarEvent(title);
        SpUtil.putBoolean("key_reminder", false);
    }

    @Override
    protected void initData() {
        // Reloads the big package. WithdrawPresenter is created after this call, so gotoLogin and
        // the bind-info paths depend on initData having run.
        showLoading();
        ((LargeRewardPresenter) basePresenter).loadBigPackage();
        // The page-info callback is left empty here, so loaded bind data is read only through
        // presenter.getBindModel().
        WithdrawViewWrapper wrapper = new WithdrawViewWrapper(this) {
            @Override
            public void onPageInfoSuccess(WithdrawBindModel data, WithdrawPayIndexModel data1, WithdrawSkuResponse dataBean) {

            }
        };
        presenter = new WithdrawPresenter(wrapper);
        presenter.loadWithdrawInfo();
    }

    protected LargeRewardPresenter createLargeRewardPresenter() {
        return new LargeRewardPresenter();
    }

    /**
     * -1 means no step chosen. It is set by adapter taps or by refreshSelection, and is never
     * reset when data reloads.
     */
    private int selectedIndex = -1;

    @Override
    public void onDataLoaded(BigPackageResponse.BigPackageModel bigPackageModel) {
        DLog.debug(tag,"获取数据成功");
        hideLoading();
        //更新容器的title
        if (getActivity() instanceof LargeRewardWithdrawActivity) {
            ((LargeRewardWithdrawActivity) getActivity()).setPageTitle(bigPackageModel.getTitle());
        }
        items = bigPackageModel.getItems();
        adapter.setData(items);
        coinCountText.setText(bigPackageModel.getLeftCash());
        amountText.setText(String.format("还剩%s天", bigPackageModel.getLeftDays()));
        // The rule text template receives total cash as returned and total days converted to a
        // string.
        ruleTipsText.setText(String.format(getString(R.string.string_rules), bigPackageModel.getTotalCash(), String.valueOf(bigPackageModel.getTotalDays())));
        DLog.error(tag,"接口获取成功刷新状态");
        refreshSelection();
    }

    @Override
    public void onWithdrawSuccess() {
        DLog.debug(tag,"提现成功刷新数据");
        ((LargeRewardPresenter) basePresenter).loadBigPackage();
        hideLoading();
        ReportUtil.create(3030).put("action", "0").report();
        CoinDialogManager dialog;
        // Any selection other than the last index gets the keep-doing-tasks dialog. For example,
        // with three steps, index 0 or -1 takes this branch and index 2 takes the other. An empty
        // list with index -1 also matches size - 1 and goes to the final-step dialog.
        if (selectedIndex != items.size() -1) {
            dialog = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                    .setCoin(0)
                    .setSkipAd(true)
                    .setConfirmText("继续做任务赚钱")
                    .setAutoClose(true)
                    .setTitleText(new SpannableString("申请提现成功"))
                    .setSubtitleText(new SpannableString(String.format("已申请提现%s元到微信账号", currentItem.getCash())))
                    .build();
        } else {
            dialog = new CoinDialogManager.Builder()
                    .setActivity(getActivity())
                    .setType(CoinDialogManager.Type.COIN)
                    .setFrom(CoinDialogManager.From.TASK_DEFAULT)
                    .setCoin(0)
                    .setSkipAd(true)
                    .setConfirmText("我知道了")
                    .setAutoClose(true)
                    .setTitleText(new SpannableString("提现成功"))
                    .setSubtitleText(new SpannableString(String.format("提现成功%s元，剩余金额可继续解锁，每次金额随机，有机会全部提现", currentItem.getCash())))
                    .build();
        }
        dialog.setListener(new OnCoinListener() {

            @Override
            public void onCenterButtonClick() {
                super.onCenterButtonClick();
                // Reports the same event as the success report but with action 1 when the dialog's
                // center button is tapped.
                ReportUtil.create(3030).put("action", "1").report();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        });
        dialog.show();
    }

    public void startWithdraw() {
        // ensureLoggedIn returns true when it has sent the user to login, so withdrawal continues
        // only on false. If the bind model is not loaded yet, this tap only requests it, and a
        // later tap is needed to withdraw. With no presenter at all, doWithdraw finds no bind
        // model and does nothing.
        if (!ensureLoggedIn()) {
            if (presenter != null && presenter.getBindModel() == null) {
                presenter.loadWithdrawInfo();
                DLog.info("large_reward", String.valueOf(presenter.getBindModel()));
            } else {
                doWithdraw();
            }
        }
    }

    /**
     * Sends the user to login when they are not logged in, or are logged in but need to log in
     * again, and reports that with true. False means the current session can be used.
     */
    private boolean ensureLoggedIn() {
        boolean toWx = false;
        if (AccountUtil.getInstance().isLogin()) {
            if (AccountUtil.getInstance().needRelogin()) {
                gotoLogin();
                toWx = true;
            }
        } else {
            gotoLogin();
            toWx = true;
        }
        return toWx;
    }

    private void gotoLogin() {
        // The presenter is marked login-pending before the login page starts, which passes from
        // "83" in its bundle.
        presenter.markLoginPending();
        Bundle bundle = new Bundle();
        bundle.putString("from", "83");
        ComponentManager.getInstance().getApi(IAccountApi.class).startLogin(bundle);
    }

    private void doWithdraw() {
        WithdrawBindModel bindModel = null;
        if (presenter != null) {
            bindModel = presenter.getBindModel();
        }
        if (bindModel != null) {
            // Phone binding is checked before WeChat binding, so one tap starts at most one bind
            // flow. Only a user with both bound reaches the withdraw call, and a null bind model
            // does nothing.
            if (bindModel.getIsBindTel() == 0) {
                //未手机号绑定
                Bundle bundle = new Bundle();
                bundle.putInt("extra_bind_account_type", 2);
                bundle.putInt("extra_bind_account_from", 2);
                ComponentManager.getInstance().getApi(IAccountApi.class).bindAccount(bundle, bindTelRequestCode, this);
            } else if (bindModel.getIsBindWx() == 0) {
                //未微信绑定
                Bundle bundle = new Bundle();
                bundle.putInt("extra_bind_account_type", 1);
                bundle.putInt("extra_bind_account_from", 2);
                ComponentManager.getInstance().getApi(IAccountApi.class).bindAccount(bundle, bindWxRequestCode, this);
            } else {
                DLog.info("large_reward", "开始提现");
                // The withdraw call sends the selected step's sku id, along with the task
                // parameter WithdrawTaskManager keeps for that same sku.
                showLoadingDialog("数据加载中...", true);
                ((LargeRewardPresenter) basePresenter).withdraw(String.valueOf(currentItem.getSkuId()), WithdrawTaskManager.getInstance().getTaskParam(String.valueOf(currentItem.getSkuId()))
                );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from either bind flow reloads the bind model for any request or result code;
        // the user then taps commit again to continue.
        if (presenter != null) {
            presenter.loadWithdrawInfo();
        }
    }
}
