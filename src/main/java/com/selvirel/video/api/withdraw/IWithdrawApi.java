/*
 * Declares three withdrawal operations that callers reach through the component API: open with a
 * Bundle, withdraw a ticket item within an Activity, and refresh.
 */
package com.selvirel.video.api.withdraw;

import android.app.Activity;
import android.os.Bundle;

import com.selvirel.video.api.withdraw.bean.TicketModelResponse;
import com.selvirel.video.comp.api.IComponentApi;

public interface IWithdrawApi extends IComponentApi {

    void openWithdraw(Bundle bundle);

    void withdrawTicket(Activity activity, TicketModelResponse.TicketModel.Item item);

    void refreshWithdraw();
}
