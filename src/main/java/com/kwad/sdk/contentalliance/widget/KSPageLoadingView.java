/*
 * A vertical, centred layout built in code from a spinner, a tip text and a retry text. It starts
 * hidden. Each show method sets all three children's visibility in one private call, and a retry
 * click reaches the listener only if one was set.
 */
package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwad.sdk.R;

/**
 * The loading, empty and network-error states of a page, with a retry on error.
 */
public class KSPageLoadingView extends LinearLayout {

    public interface RetryClickListener {
        void onRetryClick();
    }

    private final ProgressBar progress;
    private final TextView tip;
    private final TextView retry;
    /**
     * May be null; a click on retry then does nothing.
     */
    private RetryClickListener retryListener;

    public KSPageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        tip = new TextView(context);
        tip.setId(R.id.ksad_page_loading_tip);
        retry = new TextView(context);
        retry.setId(R.id.ksad_page_loading_retry);
        retry.setText(R.string.ksad_page_loading_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetryClick();
                }
            }
        });
        addView(progress);
        addView(tip);
        addView(retry);
        // The view stays hidden until one of the show methods is called.
        hide();
    }

    public void setRetryClickListener(RetryClickListener listener) {
        retryListener = listener;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showNetworkError() {
        // Only the network error shows the retry text.
        show(false, getContext().getString(R.string.ksad_page_loading_network_error), true);
    }

    /**
     * With null text, nothing inside is visible: the spinner, the tip and retry are all gone, but
     * the view itself is shown.
     */
    public void showTip(String text) {
        show(false, text, false);
    }

    public void showEmptyView() {
        show(false, getContext().getString(R.string.ksad_page_loading_empty), false);
    }

    /**
     * Every call sets all three children, so nothing from an earlier state stays on screen; e.g.
     * showLoading after showNetworkError hides the tip and retry.
     */
    private void show(boolean loading, String text, boolean canRetry) {
        setVisibility(VISIBLE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        tip.setVisibility(text == null ? GONE : VISIBLE);
        tip.setText(text);
        retry.setVisibility(canRetry ? VISIBLE : GONE);
    }
}
