/*
 * Keeps the accumulated items of a paged list and drives each load. A load tells listeners it
 * started and may first show a cached answer. It then builds a request through the subclass's
 * RequestHelper, sending the saved cursor as pcursor. On success it stores the new cursor and
 * either replaces the items (refresh) or appends to them. Listener loops run over copies, so a
 * callback may register another listener without breaking the iteration.
 */
package com.kwad.sdk.lib.pagelist;

import com.kwad.sdk.core.network.BaseRequest;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.NetErrorCode;
import com.kwad.sdk.core.network.RequestHelper;
import com.kwad.sdk.core.network.RequestListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page: refresh() loads the first page, loadMore() the next one while the
 * answer's cursor says there is more. A first page with no items fails as DATA_EMPTY.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BasePageList {
    private final List items = new ArrayList();
    private List latestItems;
    private final List<PageListListener> listeners = new ArrayList<>();
    // Cursor from the last successful answer. Null means the request starts at the first page.
    private String pcursor;
    // Starts true so the first loadMore can run. It turns false only on a NO_MORE cursor or a
    // NO_MORE_DATA error.
    private boolean hasMore = true;
    // Blocks overlapping loadMore calls. refresh ignores this flag and cancels the running request
    // instead.
    private boolean loading;
    private RequestHelper request;

    protected abstract RequestHelper onCreateRequest();

    protected abstract List getPageItems(BaseResultData data, boolean isRefresh);

    protected boolean shouldShowError(int errorCode) {
        return true;
    }

    protected boolean enableCache() {
        return false;
    }

    protected BaseResultData getCacheResult() {
        return null;
    }

    public void registerListener(PageListListener listener) {
        listeners.add(listener);
    }

    // Drops the request in flight and the cursor, so the new load asks for the first page.
    public void refresh() {
        if (request != null) {
            request.cancel();
        }
        pcursor = null;
        load(true);
    }

    public void loadMore() {
        if (hasMore && !loading) {
            load(false);
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public List getItems() {
        return items;
    }

    public List getLatestItems() {
        return latestItems;
    }

    public void release() {
        if (request != null) {
            request.cancel();
        }
        listeners.clear();
    }

    private void load(final boolean isRefresh) {
        loading = true;
        for (PageListListener listener : new ArrayList<>(listeners)) {
            listener.onStartLoading(isRefresh, items.isEmpty());
        }
        // A cached answer is shown before the network request goes out. The network page then
        // replaces it, because both are handled as refreshes.
        if (isRefresh && enableCache() && getCacheResult() != null) {
            onPage(getCacheResult(), true);
        }
        request = onCreateRequest();
        BaseRequest page = request.createRequest();
        // On a refresh the cursor is null, so no pcursor parameter is sent.
        if (pcursor != null) {
            page.putParam("pcursor", pcursor);
        }
        request.execute(page, new RequestListenerAdapter() {
            @Override
            public void onSuccess(BaseRequest r, BaseResultData data) {
                loading = false;
                // getPageItems is called here and again in onPage, so subclasses see it twice per
                // successful answer.
                List pageItems = getPageItems(data, isRefresh);
                // An empty first page becomes a DATA_EMPTY error, leaving items, cursor and
                // hasMore unchanged. An empty later page is accepted.
                if (isRefresh && (pageItems == null || pageItems.isEmpty())) {
                    onError(r, NetErrorCode.DATA_EMPTY.errorCode, NetErrorCode.DATA_EMPTY.msg);
                    return;
                }
                pcursor = data.pcursor;
                // Example: a cursor "p2" keeps hasMore true and is sent as pcursor on the next
                // loadMore. A cursor equal to NO_MORE stops further loads.
                hasMore = !BaseResultData.NO_MORE.equals(pcursor);
                onPage(data, isRefresh);
            }

            @Override
            public void onError(BaseRequest r, int errorCode, String errorMsg) {
                loading = false;
                // Other errors leave hasMore as it was, so a later loadMore can try the same
                // cursor again.
                if (errorCode == NetErrorCode.NO_MORE_DATA.errorCode) {
                    hasMore = false;
                }
                // loading and hasMore are already updated, so a suppressed error still changes
                // state; only the listeners are skipped.
                if (!shouldShowError(errorCode)) {
                    return;
                }
                for (PageListListener listener : new ArrayList<>(listeners)) {
                    listener.onError(isRefresh, errorCode, errorMsg);
                }
            }
        });
    }

    // latestItems holds just this page, while items holds the whole list.
    private void onPage(BaseResultData data, boolean isRefresh) {
        List pageItems = getPageItems(data, isRefresh);
        latestItems = pageItems;
        if (isRefresh) {
            items.clear();
        }
        if (pageItems != null) {
            items.addAll(pageItems);
        }
        // Each listener hears onDataModified before onFinishLoading. isEmpty describes the whole
        // list, not this page.
        for (PageListListener listener : new ArrayList<>(listeners)) {
            listener.onDataModified(isRefresh);
            listener.onFinishLoading(isRefresh, items.isEmpty());
        }
    }
}
