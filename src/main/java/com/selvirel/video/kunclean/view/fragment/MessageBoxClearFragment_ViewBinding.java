/*
 * Binds the views of a MessageBoxClearFragment from its inflated layout, wires five click targets
 * to the fragment's handlers, and undoes all of it in unbind. The constructor looks up each view
 * by resource id and assigns it to a field on the fragment. Clickable views are also kept in this
 * class's own fields so that unbind can remove their listeners. The constructor runs on the UI
 * thread once the layout exists. unbind may be called only once afterward, because it clears the
 * stored target and throws on a second call.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

public class MessageBoxClearFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, and that is how a repeated
   * unbind is detected.
   */
  private MessageBoxClearFragment target;

  /**
   * Clickable views are held here, apart from the fragment's fields, because the close icon has no
   * fragment field and unbind still needs every view to detach its listener.
   */
  private View viewClear;

  private View viewPermissionStart;

  private View viewBack;

  private View viewMore;

  private View viewClose;

  @UiThread
  public MessageBoxClearFragment_ViewBinding(final MessageBoxClearFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // text names the field in that error.
    target.mRlMessageList = Utils.findRequiredViewAsType(source, R.id.rl_message_list, "field 'mRlMessageList'", RelativeLayout.class);
    target.mTvMessageCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'mTvMessageCount'", TextView.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'onClearClick'");
    target.mTvClear = Utils.castView(view, R.id.tv_clear, "field 'mTvClear'", TextView.class);
    viewClear = view;
    // The ButterKnife debouncing listener forwards a click to the fragment's handler and drops
    // clicks that follow in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    target.mFlClear = Utils.findRequiredViewAsType(source, R.id.fl_clear, "field 'mFlClear'", FrameLayout.class);
    target.mFrlMessage = Utils.findRequiredViewAsType(source, R.id.frl_message, "field 'mFrlMessage'", FrescoRecyclerView.class);
    target.mCbCheckStatus = Utils.findRequiredViewAsType(source, R.id.cb_check_status, "field 'mCbCheckStatus'", CheckBox.class);
    target.mRlMessageClear = Utils.findRequiredViewAsType(source, R.id.rl_message_clear, "field 'mRlMessageClear'", RelativeLayout.class);
    target.mSdvMessageClear = Utils.findRequiredViewAsType(source, R.id.sdv_message_clear, "field 'mSdvMessageClear'", SimpleDraweeView.class);
    target.mRlPermissionGuide = Utils.findRequiredViewAsType(source, R.id.rl_permission_guide, "field 'mRlPermissionGuide'", RelativeLayout.class);
    target.mSdvPermissionGuide = Utils.findRequiredViewAsType(source, R.id.sdv_permission_guide, "field 'mSdvPermissionGuide'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.tv_permission_start, "field 'mTvPermissionStart' and method 'onUsedPermissionStartClick'");
    target.mTvPermissionStart = Utils.castView(view, R.id.tv_permission_start, "field 'mTvPermissionStart'", TextView.class);
    viewPermissionStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUsedPermissionStartClick(v);
      }
    });
    target.mTvPermissionApp = Utils.findRequiredViewAsType(source, R.id.tv_permission_app, "field 'mTvPermissionApp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBackClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'mTvMore' and method 'onMoreClick'");
    target.mTvMore = Utils.castView(view, R.id.tv_more, "field 'mTvMore'", TextView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick(v);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    // The close icon is bound only for its click, and like the back icon it calls onBackClick, so
    // both controls run the same handler.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBackClick'");
    viewClose = view;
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
    MessageBoxClearFragment target = this.target;
    // A second unbind fails here rather than running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds references to the unbound views.
    target.mRlMessageList = null;
    target.mTvMessageCount = null;
    target.mTvClear = null;
    target.mFlClear = null;
    target.mFrlMessage = null;
    target.mCbCheckStatus = null;
    target.mRlMessageClear = null;
    target.mSdvMessageClear = null;
    target.mRlPermissionGuide = null;
    target.mSdvPermissionGuide = null;
    target.mTvPermissionStart = null;
    target.mTvPermissionApp = null;
    target.mIvBack = null;
    target.mTvMore = null;
    target.mRlTitle = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that capture the fragment.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewPermissionStart.setOnClickListener(null);
    viewPermissionStart = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
