package com.selvirel.video.comp.withdraw.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.video.api.withdraw.bean.TicketModelResponse;
import com.selvirel.video.comp.withdraw.view.dialog.WithdrawTicketDialog;

/**
 * Shows the ticket reward waiting under "key_withdraw_ticket_item" in its dialog, and closes with
 * it; with none waiting it closes at once.
 */
public class WithdrawTicketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading leaves the entry stored.
        String json = MmkvUtil.getInstance().getString("key_withdraw_ticket_item", "");
        // A missing or empty entry closes the screen without showing anything.
        if (TextUtils.isEmpty(json)) {
            finish();
            return;
        }
        WithdrawTicketDialog dialog = new WithdrawTicketDialog(this, JsonUtil.fromJson(json, TicketModelResponse.TicketModel.Item.class));
        // The screen lives only as long as the dialog: dismissing it finishes the activity.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
