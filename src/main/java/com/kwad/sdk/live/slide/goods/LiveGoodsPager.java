/*
 * Loads a live stream's goods list page by page through the BasePageList mechanism.
 * onCreateRequest builds the request from the template's scene, stream id and extra info, and
 * parseData keeps the last parsed response in goodsResult for the panel's shop title. Each page's
 * items come straight from the response's goods list, with an empty list for a null result.
 * Caching is off, and a no-more-data code is not treated as a shown error.
 */
package com.kwad.sdk.live.slide.goods;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.NetErrorCode;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.RequestHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.LiveGoodsInfo;
import com.kwad.sdk.core.response.model.LiveGoodsResultData;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.pagelist.BasePageList;
import com.kwad.sdk.live.slide.goods.request.LiveGoodsRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGoodsPager extends BasePageList {
    private LiveGoodsResultData goodsResult;
    private AdTemplate adTemplate;
    private SceneImpl adScene;

    public LiveGoodsPager(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        adScene = adTemplate.mAdScene;
    }

    @Override
    protected RequestHelper<NetworkRequest, LiveGoodsResultData> onCreateRequest() {
        // The parameters are built once per request helper and captured by createRequest().
        final LiveGoodsRequest.Params request = new LiveGoodsRequest.Params(adScene);
        String liveId = com.kwad.sdk.live.mode.LiveInfoHelper.getLiveStreamId(adTemplate.mLiveInfo);
        // A missing stream id is sent as an empty string rather than null.
        request.liveStreamId = TextUtils.isEmpty(liveId) ? "" : liveId;
        request.extraInfo = com.kwad.sdk.live.mode.LiveInfoHelper.getExtraInfo(adTemplate);
        return new RequestHelper<NetworkRequest, LiveGoodsResultData>() {
            @NonNull
            @Override
            protected LiveGoodsResultData parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);

                // Overwritten on every parsed response, so after a load-more it reflects only the
                // newest page.
                goodsResult = new LiveGoodsResultData();
                goodsResult.parseJson(jsonObject);
                return goodsResult;
            }

            @NonNull
            @Override
            public LiveGoodsRequest createRequest() {
                return new LiveGoodsRequest(request);
            }
        };
    }

    @Override
    protected List getPageItems(BaseResultData data, boolean isRefresh) {
        return getGoodsList((LiveGoodsResultData) data, isRefresh);
    }

    protected List<LiveGoodsInfo> getGoodsList(LiveGoodsResultData result, boolean isRefresh) {
        return result == null ? new ArrayList<LiveGoodsInfo>() : result.liveGoodsInfos;
    }

    @Override
    protected boolean shouldShowError(int errorCode) {
        // Every error code except no-more-data is reported as an error, so reaching the last page
        // stays silent.
        return errorCode != NetErrorCode.NO_MORE_DATA.errorCode;
    }

    @Override
    protected boolean enableCache() {
        return false;
    }

    public LiveGoodsResultData getGoodsResult() {
        return goodsResult;
    }

    @Override
    protected BaseResultData getCacheResult() {
        // The cache result comes from createResultData(), which subclasses can override; here it
        // returns null.
        return createResultData();
    }

    protected LiveGoodsResultData createResultData() {
        return null;
    }
}
