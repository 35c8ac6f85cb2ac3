/*
 * Requests the large reward's steps, or the withdraw of one step, asynchronously through Retrofit
 * callbacks and reports success to the attached page. Both requests share fail, which ends the
 * page's loading state and shows a toast.
 */
package com.selvirel.video.comp.withdraw.presenter;

import com.selvirel.sdk.Response;
import com.selvirel.sdk.user.model.BigPackageResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.comp.withdraw.view.ILargeRewardView;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.load.MBasePresenter;
import com.selvirel.video.qkdbase.manager.WithdrawAdManager;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Loads the large reward's steps and withdraws a step; a refusal shows the backend's message.
 */
public class LargeRewardPresenter extends MBasePresenter<ILargeRewardView> {

    public void loadBigPackage() {
        UserService.getBigPackage().enqueue(new Callback<BigPackageResponse>() {
            @Override
            public void onResponse(Call<BigPackageResponse> call, retrofit2.Response<BigPackageResponse> response) {
                // A non-2xx reply leaves body null, which fail turns into the generic network
                // message, the same as a transport failure.
                BigPackageResponse body = response.body();
                if (body != null && body.success() && body.getData() != null) {
                    // The page may have gone while the request ran, so without one the result is
                    // dropped silently.
                    if (getView() != null) {
                        getView().onDataLoaded(body.getData());
                    }
                } else {
                    fail(body);
                }
            }

            @Override
            public void onFailure(Call<BigPackageResponse> call, Throwable t) {
                fail(null);
            }
        });
    }

    public void withdraw(String skuId, String taskParam) {
        UserService.withdrawBigPackage(skuId, taskParam).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response body = response.body();
                if (body != null && body.success()) {
                    // The ad manager hears of the withdrawn sku before the page does, whether or
                    // not a page is still attached.
                    WithdrawAdManager.getInstance().onWithdrawSuccess(skuId);
                    if (getView() != null) {
                        getView().onWithdrawSuccess();
                    }
                } else {
                    fail(body);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                fail(null);
            }
        });
    }

    private void fail(Response body) {
        // Only a page that is a BaseFragment has a loading state to end here; the toast shows
        // either way, with the backend's message when a body came back.
        if (getView() instanceof BaseFragment) {
            ((BaseFragment) getView()).hideLoading();
        }
        ToastUtil.show(body != null ? body.message : "网络错误，请稍后重试");
    }
}
