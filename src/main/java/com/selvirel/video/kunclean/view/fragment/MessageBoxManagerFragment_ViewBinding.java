/*
 * Binds the recycler view of a MessageBoxManagerFragment and routes back-icon clicks to
 * onBackClick through a debouncing listener. unbind clears the field and the listener, and it may
 * run only once.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

public class MessageBoxManagerFragment_ViewBinding implements Unbinder {
  private MessageBoxManagerFragment target;

  private View viewBack;

  @UiThread
  public MessageBoxManagerFragment_ViewBinding(final MessageBoxManagerFragment target,
      View source) {
    this.target = target;

    View view;
    target.mFrlMessage = Utils.findRequiredViewAsType(source, R.id.frl_message, "field 'mFrlMessage'", FrescoRecyclerView.class);
    // Only the click is bound here, so the back icon is kept in viewBack for unbind to detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageBoxManagerFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrlMessage = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
