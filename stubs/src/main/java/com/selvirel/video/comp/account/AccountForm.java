/*
 * Builds the plain vertical forms of the account screens in code and runs their backend calls with
 * Retrofit's enqueue. column pads by 16dp (48px at density 3), and text, field and button each
 * append one view to it. requestSmsCode writes the backend's "sms" value straight into the code
 * field. call passes the member to onUser only on success and only while the activity is not
 * finishing; otherwise it toasts the backend's message, or a network error when there is no body.
 */
package com.selvirel.video.comp.account;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.selvirel.sdk.BaseResult;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.sdk.user.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and backend calls shared by the sign-in stand-in screens.
 */
public final class AccountForm {

    /** Gets the member the backend answered with. */
    public interface OnUser {
        void onUser(UserModel user);
    }

    private AccountForm() {
    }

    public static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        return column;
    }

    public static TextView text(LinearLayout column, int id, CharSequence text) {
        TextView view = new TextView(column.getContext());
        view.setId(id);
        view.setText(text);
        view.setTextSize(18);
        column.addView(view);
        return view;
    }

    public static EditText field(LinearLayout column, int id, String hint, boolean number) {
        EditText view = new EditText(column.getContext());
        view.setId(id);
        view.setHint(hint);
        view.setSingleLine();
        if (number) {
            view.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        column.addView(view);
        return view;
    }

    public static Button button(LinearLayout column, int id, String text, View.OnClickListener listener) {
        Button view = new Button(column.getContext());
        view.setId(id);
        view.setText(text);
        view.setOnClickListener(listener);
        column.addView(view);
        return view;
    }

    public static UserService service() {
        return QkdApi.create(UserService.class);
    }

    /**
     * Asks for an SMS code for the phone; the stand-in's SMS is the code in the answer, which
     * goes into the code field as a phone fills it in from the message.
     */
    public static void requestSmsCode(EditText phone, EditText code) {
        Context context = phone.getContext();
        service().smsCaptcha(phone.getText().toString().trim()).enqueue(new Callback<BaseResult<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseResult<JsonObject>> call, Response<BaseResult<JsonObject>> response) {
                BaseResult<JsonObject> body = response.body();
                if (body == null || !body.success()) {
                    toast(context, body == null ? "网络错误" : body.message);
                    return;
                }
                code.setText(body.getData().get("sms").getAsString());
                toast(context, "验证码已发送");
            }

            @Override
            public void onFailure(Call<BaseResult<JsonObject>> call, Throwable t) {
                toast(context, "网络错误");
            }
        });
    }

    /** The code the WeChat app hands back after the user allows sign-in; one account per device. */
    public static String wechatCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "wx_" + (id != null ? id : "device");
    }

    /** Runs a member call; a refusal shows the backend's message. */
    public static void call(Activity activity, Call<BaseResult<UserModel>> call, OnUser onUser) {
        call.enqueue(new Callback<BaseResult<UserModel>>() {
            @Override
            public void onResponse(Call<BaseResult<UserModel>> call, Response<BaseResult<UserModel>> response) {
                BaseResult<UserModel> body = response.body();
                if (body == null || !body.success()) {
                    toast(activity, body == null ? "网络错误" : body.message);
                } else if (!activity.isFinishing()) {
                    onUser.onUser(body.getData());
                }
            }

            @Override
            public void onFailure(Call<BaseResult<UserModel>> call, Throwable t) {
                toast(activity, "网络错误");
            }
        });
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
