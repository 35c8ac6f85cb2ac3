package com.selvirel.video.kunclean.view.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.utils.FileFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app management's install packages: the apk files under storage (apps' own data folders
 * left out); checked ones are deleted. Back returns to the app list.
 */
public class AppManagementApkFragment extends BigJunkFragment {

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The shared layout's title bar is shown only for this page.
        view.findViewById(R.id.big_junk_title_bar).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.big_junk_title)).setText("安装包管理");
        view.findViewById(R.id.iv_back).setOnClickListener(v -> getActivity().onBackPressed());
    }

    @Override
    protected List<File> findFiles() {
        List<File> found = new ArrayList<>();
        File[] top = Environment.getExternalStorageDirectory().listFiles();
        // listFiles gives null when storage cannot be read; the loop then finds nothing.
        for (int i = 0; top != null && i < top.length; i++) {
            // Only the top-level "Android" folder is skipped. Folders of that name deeper down are
            // still searched. Top-level files are tested on their own, any size.
            if (top[i].isDirectory() && !top[i].getName().equals("Android")) {
                FileFinder.find(top[i], f -> extension(f).equals("apk"), found);
            } else if (extension(top[i]).equals("apk")) {
                found.add(top[i]);
            }
        }
        return found;
    }
}
