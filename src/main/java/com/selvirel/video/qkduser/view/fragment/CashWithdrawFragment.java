/*
 * Five text entries open withdraw routes through the Router. The two balance views are filled in
 * onResume, not in initView, from CoinTaskManager's totals.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkduser.R;

/**
 * The wallet: the coin balance and its cash, and the ways to withdraw it.
 */
public class CashWithdrawFragment extends BaseFragment {

    private TextView coinsView;
    private TextView amountView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cash_withdraw;
    }

    @Override
    protected void initView(View view) {
        coinsView = view.findViewById(R.id.tv_wallet_coins);
        amountView = view.findViewById(R.id.tv_wallet_amount);
        route(view, R.id.tv_wallet_withdraw, "qkan://app/withdraw_laotie");
        route(view, R.id.tv_wallet_special, "qkan://app/special_withdraw");
        route(view, R.id.tv_wallet_red_packet, "qkan://app/red_packet_withdraw");
        route(view, R.id.tv_wallet_large_reward, "qkan://app/large_reward_withdraw");
        route(view, R.id.tv_wallet_progress, "qkan://app/withdraw_progress");
    }

    /**
     * Finds the view in the page and, on each click, opens the route with the fragment's context.
     */
    private void route(View page, int id, String uri) {
        page.findViewById(id).setOnClickListener(v -> Router.build(uri).go(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also back from a withdrawal: the balance as the coin tasks know it now.
        CoinTaskManager coins = CoinTaskManager.getInstance();
        coinsView.setText(String.valueOf(coins.getTotalCoin()));
        // The cash value is formatted to two decimals between 约 and 元, e.g. 3.5 shows as 约3.50元;
        // the format uses the default locale.
        amountView.setText(String.format("约%.2f元", coins.getCoinValue()));
    }
}
