package com.selvirel.video.qkdbase.base;

import android.support.v4.app.Fragment;

import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.widget.TitleBar;

/**
 * A screen that shows one page, the fragment of createFragment, with the screen's extras as its
 * arguments. The page may take the back key first. A screen that sets a title (initTitleBar) shows
 * it in a title bar above the page.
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

    /** Sets the title bar's title and actions; none by default. */
    public void initTitleBar() {
    }

    @Override
    public void setPageTitle(String title) {
        super.setPageTitle(title);
        titleBar().setTitle(title);
    }

    public void addTitleAction(TitleBar.TextAction action) {
        titleBar().addAction(action);
    }

    /**
     * The bar is made visible only once a title or an action is set, so a screen that sets neither
     * keeps it hidden.
     */
    private TitleBar titleBar() {
        TitleBar bar = findViewById(R.id.title_bar);
        bar.setVisibility(android.view.View.VISIBLE);
        return bar;
    }

    @Override
    protected void initView() {
        initTitleBar();
        // After a restore the fragment manager has already put the page back, so a second one is
        // not added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            Fragment fragment = createFragment();
            // Arguments the fragment set itself win over the screen's extras.
            if (fragment.getArguments() == null && getIntent().getExtras() != null) {
                fragment.setArguments(getIntent().getExtras());
            }
            // commitNow, so the page exists once initView returns.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commitNow();
        }
    }

    public void setOnBackPressedListener(IOnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key first; returning false passes it to the screen.
        if (backPressedListener != null && backPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
