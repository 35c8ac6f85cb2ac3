/*
 * Shows the member's withdraw orders in a list, or shows a text in their place for an error, an
 * empty result or a logged-out member. The presenter loads the orders and calls back showOrders or
 * showError, and a TaskStatusEvent reloads them through initData. The inline adapter reads the
 * orders field directly, so that list must be refilled before notifying.
 */
package com.selvirel.video.comp.withdraw.view.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.video.comp.withdraw.R;
import com.selvirel.video.comp.withdraw.presenter.WithdrawProgressPresenter;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.event.TaskStatusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's withdraw orders, newest first: cash, state and time of each.
 */
public class WithdrawProgressFragment extends BaseFragment {

    /**
     * Backing list of the inline adapter; showOrders replaces its contents but never the list
     * object itself.
     */
    private final List<WithdrawModel> orders = new ArrayList<>();
    private WithdrawProgressPresenter presenter;
    private TextView emptyView;
    private RecyclerView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_progress;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        emptyView = view.findViewById(R.id.tv_progress_empty);
        listView = view.findViewById(R.id.rv_progress);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads orders on each bind, so it keeps no data of its own.
        listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_withdraw_progress, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                WithdrawModel order = orders.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_progress_cash)).setText(order.getCash() + "元");
                ((TextView) holder.itemView.findViewById(R.id.tv_progress_status)).setText(order.getStatus());
                ((TextView) holder.itemView.findViewById(R.id.tv_progress_time)).setText(order.getTime());
            }

            @Override
            public int getItemCount() {
                return orders.size();
            }
        });
    }

    @Override
    protected void initPresenters() {
        presenter = new WithdrawProgressPresenter(this);
    }

    @Override
    protected void initData() {
        // A logged-out member gets the prompt, and no request is sent.
        if (AccountUtil.getInstance().isLogin()) {
            presenter.loadOrders();
        } else {
            showError("登录后查看提现进度");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskStatusEvent event) {
        // Any task status change reloads the orders from scratch.
        initData();
    }

    public void showOrders(List<WithdrawModel> list) {
        orders.clear();
        // A null list is taken as no orders.
        if (list != null) {
            orders.addAll(list);
        }
        listView.getAdapter().notifyDataSetChanged();
        // An empty list shows the no-records text; a non-empty one passes null, which hides the
        // text.
        showError(orders.isEmpty() ? "暂无提现记录" : null);
    }

    public void showError(String message) {
        // Guards calls made before initView has found the view.
        if (emptyView == null) {
            return;
        }
        // Null or empty hides the text; any other message shows it.
        emptyView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        emptyView.setText(message);
    }
}
