package com.selvirel.video.kunclean.view.fragment;

import android.os.Bundle;

import com.selvirel.video.qkdbase.event.WechatCleanCacheFinishEvent;
import com.selvirel.video.qkdbase.util.CleanUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tab of the WeChat files by kind (0 pictures, 1 videos, 2 stickers, 3 other files), as the
 * WeChat clean found them; deleting some tells the clean home that WeChat's junk changed.
 */
public class WechatCacheFragment extends BigJunkFragment {

    /**
     * kind must be 0 to 3; it indexes the four lists in cache(), and any other value throws there.
     */
    public static WechatCacheFragment newInstance(int kind) {
        WechatCacheFragment fragment = new WechatCacheFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        fragment.setArguments(args);
        return fragment;
    }

    private List<File> cache() {
        List<List<File>> caches = Arrays.asList(CleanUtil.firstWechatCache, CleanUtil.secondWechatCache,
                CleanUtil.thirdWechatCache, CleanUtil.fourthWechatCache);
        // Returns the shared list in CleanUtil itself, so changes to it are seen by
        // WechatCleanupFragment.
        return caches.get(getArguments().getInt("kind"));
    }

    @Override
    protected void loadFiles() {
        // The page gets a copy, so its own edits do not touch the shared list.
        showFiles(new ArrayList<>(cache()));
    }

    @Override
    protected void onFilesDeleted(List<File> left) {
        // Trims the shared list to the surviving files, so the kind sizes are right when the
        // WeChat clean resumes.
        cache().retainAll(left);
        EventBus.getDefault().post(new WechatCleanCacheFinishEvent());
    }
}
