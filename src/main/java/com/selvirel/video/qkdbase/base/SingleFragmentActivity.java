package com.selvirel.video.qkdbase.base;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;

/**
 * A screen that shows one page, the fragment of createFragment, with the screen's extras as its
 * arguments. The page may take the back key first.
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    /** Handles the back key; true when it was handled. */
    public interface IOnBackPressedListener {
        boolean onBackPressed();
    }

    private IOnBackPressedListener backPressedListener;

    public abstract Fragment createFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_fragment;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            Fragment fragment = createFragment();
            if (fragment.getArguments() == null && getIntent().getExtras() != null) {
                fragment.setArguments(getIntent().getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitNow();
        }
    }

    public void setOnBackPressedListener(IOnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (backPressedListener != null && backPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
