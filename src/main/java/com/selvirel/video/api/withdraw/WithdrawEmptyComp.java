/*
 * Gives IWithdrawApi a do-nothing implementation in which every method ignores its arguments and
 * returns without any effect.
 */
package com.selvirel.video.api.withdraw;

import android.app.Activity;
import android.os.Bundle;

import com.selvirel.video.api.withdraw.bean.TicketModelResponse;
import com.selvirel.video.comp.api.BaseEmptyComp;
import com.selvirel.video.comp.api.annotation.EmptyComponent;

/**
 * Tags the class with IWithdrawApi, the interface whose three methods it implements.
 */
@EmptyComponent(IWithdrawApi.class)
public class WithdrawEmptyComp extends BaseEmptyComp implements IWithdrawApi {

    @Override
    public void openWithdraw(Bundle bundle) {

    }

    @Override
    public void withdrawTicket(Activity activity, TicketModelResponse.TicketModel.Item item) {

    }

    @Override
    public void refreshWithdraw() {

    }
}
