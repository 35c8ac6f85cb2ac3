/*
 * Builds the live page for a host: newContentPage puts the scene in the fragment's arguments and
 * returns a KsContentPage whose listeners are kept in the shared homeParam. Once the view exists,
 * the scene is read back and loadRooms asks for the scene's feed. On success showRooms stamps each
 * room with the scene and fills the pager; on failure the loading view offers a retry that runs
 * the same load. homeParam goes to every detail page, and its visibility helper follows this
 * fragment's resume and pause.
 */
package com.kwad.sdk.live.slide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.R;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.home.HomeParam;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.network.BaseNetworking;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.RequestListenerAdapter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.request.LiveFeedRequest;
import com.kwad.sdk.live.slide.detail.LiveDetailFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The live page: asks the content network for the live rooms of its scene and shows them in a
 * pager, one LiveDetailFragment a room.
 */
public class LiveSlideHomeFragment extends KsFragment {
    private static final String KEY_SCENE = "key_scene";

    /**
     * One instance shared by this fragment, the returned content page and every LiveDetailFragment
     * the pager makes, so listeners set by the host reach all pages.
     */
    private final HomeParam homeParam = new HomeParam();
    /**
     * Backs the pager adapter; getItem and getCount read it directly, so it is only replaced
     * inside showRooms, just before a new adapter is set.
     */
    private final List<AdTemplate> rooms = new ArrayList<>();
    private SlidePlayViewPager viewPager;
    private KSPageLoadingView loadingView;

    /** The live page of a scene, as the host gets it. */
    public static KsContentPage newContentPage(KsScene scene) {
        final LiveSlideHomeFragment fragment = new LiveSlideHomeFragment();
        Bundle args = new Bundle();
        // The cast requires the host's scene to be a SceneImpl; any other KsScene fails here with
        // a ClassCastException.
        args.putSerializable(KEY_SCENE, (SceneImpl) scene);
        fragment.setArguments(args);
        return new KsContentPage() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }

            @Override
            public void setVideoListener(VideoListener listener) {
                // Listeners may be set before the view exists, since they are only kept on
                // homeParam.
                fragment.homeParam.videoListener = listener;
            }

            @Override
            public void setPageListener(PageListener listener) {
                fragment.homeParam.pageListener = listener;
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.ksad_live_slide_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scene must be read before the first loadRooms, whose request reads homeParam.scene.
        homeParam.scene = (SceneImpl) getArguments().getSerializable(KEY_SCENE);
        viewPager = (SlidePlayViewPager) view.findViewById(R.id.ksad_slide_play_view_pager);
        loadingView = (KSPageLoadingView) view.findViewById(R.id.ksad_page_loading);
        loadingView.setRetryClickListener(new KSPageLoadingView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                loadRooms();
            }
        });
        loadRooms();
    }

    private void loadRooms() {
        // Each attempt, including one from the retry button, starts by showing the loading state.
        loadingView.showLoading();
        new BaseNetworking<LiveFeedRequest, FeedResult>() {
            @Override
            protected LiveFeedRequest createRequest() {
                return new LiveFeedRequest(homeParam.scene);
            }

            @Override
            protected FeedResult parseData(String json) throws JSONException {
                FeedResult result = new FeedResult();
                result.parseJson(new JSONObject(json));
                return result;
            }
        }.request(new RequestListenerAdapter<LiveFeedRequest, FeedResult>() {
            @Override
            public void onError(LiveFeedRequest request, int errorCode, String errorMsg) {
                // The answer may arrive after the fragment has left its activity; its views are
                // not touched then.
                if (isAdded()) {
                    loadingView.showNetworkError();
                }
            }

            @Override
            public void onSuccess(LiveFeedRequest request, FeedResult data) {
                if (isAdded()) {
                    showRooms(data);
                }
            }
        });
    }

    private void showRooms(FeedResult data) {
        // The feed's SDK switches are applied before the rooms are shown.
        ConfigManager.update(data.config);
        // Clearing first makes a later load replace the rooms instead of appending to them.
        rooms.clear();
        rooms.addAll(data.rooms);
        for (AdTemplate room : rooms) {
            room.mAdScene = homeParam.scene;
        }
        // An empty feed shows the empty view and sets no adapter.
        if (rooms.isEmpty()) {
            loadingView.showEmptyView();
            return;
        }
        loadingView.hide();
        // A new adapter on each successful load; the child fragment manager ties the detail pages
        // to this fragment's lifecycle.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LiveDetailFragment page = new LiveDetailFragment();
                Bundle args = new Bundle();
                // For position 3 the page gets rooms.get(3) and index 3, the same position the
                // pager shows it at.
                args.putSerializable("key_template", rooms.get(position));
                args.putInt("KEY_INDEX_IN_VIEW_PAGER", position);
                page.setArguments(args);
                page.pageContext = homeParam;
                page.mediaContext = viewPager;
                return page;
            }

            @Override
            public int getCount() {
                return rooms.size();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        homeParam.visibleHelper.setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        homeParam.visibleHelper.setVisible(false);
    }

    /** The feed: the SDK switches and the live rooms. */
    static class FeedResult extends BaseResultData {
        JSONObject config;
        final List<AdTemplate> rooms = new ArrayList<>();

        @Override
        public void parseJson(JSONObject json) {
            // super reads the common result fields before the feed's own keys.
            super.parseJson(json);
            config = json.optJSONObject("config");
            JSONArray list = json.optJSONArray("liveList");
            // A missing "liveList" leaves rooms empty, which showRooms turns into the empty view;
            // entries keep the order they were sent in.
            for (int i = 0; list != null && i < list.length(); i++) {
                AdTemplate template = new AdTemplate();
                template.parseJson(list.optJSONObject(i));
                rooms.add(template);
            }
        }
    }
}
