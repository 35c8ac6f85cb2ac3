/*
 * Binds the views of a SpeedUpFragment layout to that fragment's fields and wires five clickable
 * views to its handler methods, then undoes all of it in unbind. The constructor looks up each id
 * inside the given source view, and the quoted description passed with each lookup is what a
 * failed lookup reports. Any view that gets a click listener is also kept in one of this object's
 * own fields, because unbind needs it to detach the listener. Construction and unbind happen once
 * each. A second unbind throws because target has already been cleared.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.widget.FrescoRecyclerView;

public class SpeedUpFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here as its marker that the bindings
   * are already cleared.
   */
  private SpeedUpFragment target;

  /**
   * Holds the same view as target.mLayoutSpeedEnd, but unbind nulls the target field first, so
   * this copy is what lets it still reach the view and remove the listener.
   */
  private View layoutSpeedEndView;

  private View speedUpStartView;

  private View detailStartView;

  private View permissionStartView;

  private View backView;

  /**
   * Every assignment writes straight into package-visible fields of the fragment. The fragment's
   * fields are only usable after this returns.
   */
  @UiThread
  public SpeedUpFragment_ViewBinding(final SpeedUpFragment target, View source) {
    this.target = target;

    View view;
    target.mTvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'mTvNavTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mLayoutSpeedUpRoot = Utils.findRequiredView(source, R.id.layout_speed_up_root, "field 'mLayoutSpeedUpRoot'");
    target.mLayoutSpeedUp = Utils.findRequiredView(source, R.id.layout_speed_up, "field 'mLayoutSpeedUp'");
    target.mIvCloud = Utils.findRequiredViewAsType(source, R.id.iv_speed_up_cloud, "field 'mIvCloud'", SimpleDraweeView.class);
    target.mIvLauncher = Utils.findRequiredViewAsType(source, R.id.iv_speed_up_launcher, "field 'mIvLauncher'", SimpleDraweeView.class);
    target.mIvLightCircle = Utils.findRequiredViewAsType(source, R.id.iv_light_circle, "field 'mIvLightCircle'", ImageView.class);
    target.mIvRocket = Utils.findRequiredViewAsType(source, R.id.iv_rocket, "field 'mIvRocket'", SimpleDraweeView.class);
    target.mIvRocketFlame = Utils.findRequiredViewAsType(source, R.id.iv_rocket_flame, "field 'mIvRocketFlame'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.layout_speed_end, "field 'mLayoutSpeedEnd' and method 'onSpeedUpEndClick'");
    target.mLayoutSpeedEnd = view;
    layoutSpeedEndView = view;
    // The debouncing listener filters rapid repeat taps before doClick runs, so the handler is not
    // hit twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpeedUpEndClick(v);
      }
    });
    target.mTvSpeedUpIng = Utils.findRequiredViewAsType(source, R.id.tv_speed_up_ing, "field 'mTvSpeedUpIng'", TextView.class);
    target.mTvSpeedEndCount = Utils.findRequiredViewAsType(source, R.id.tv_speed_end_count, "field 'mTvSpeedEndCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_speed_up_start, "field 'mTvSpeedUpStart' and method 'onSpeedUpStartClick'");
    // castView checks that the found view really is a TextView for the typed field. The untyped
    // reference is what is kept for unbind.
    target.mTvSpeedUpStart = Utils.castView(view, R.id.tv_speed_up_start, "field 'mTvSpeedUpStart'", TextView.class);
    speedUpStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpeedUpStartClick(v);
      }
    });
    target.mLayoutSpeedDetail = Utils.findRequiredView(source, R.id.layout_speed_detail, "field 'mLayoutSpeedDetail'");
    target.mTvSpeedDetailCount = Utils.findRequiredViewAsType(source, R.id.tv_speed_detail_count, "field 'mTvSpeedDetailCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_app_info, "field 'mRecyclerView'", FrescoRecyclerView.class);
    // This button is routed to the same onSpeedUpStartClick as tv_speed_up_start. The v argument
    // is the only thing telling the shared handler which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.tv_detail_start, "field 'mTvDetailStart' and method 'onSpeedUpStartClick'");
    target.mTvDetailStart = Utils.castView(view, R.id.tv_detail_start, "field 'mTvDetailStart'", TextView.class);
    detailStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpeedUpStartClick(v);
      }
    });
    target.mLayoutSpeedPermission = Utils.findRequiredView(source, R.id.layout_speed_permission, "field 'mLayoutSpeedPermission'");
    target.mSdvSpeedPermissionTop = Utils.findRequiredViewAsType(source, R.id.iv_permission_top, "field 'mSdvSpeedPermissionTop'", SimpleDraweeView.class);
    target.mSdvSpeedPermissionAction = Utils.findRequiredViewAsType(source, R.id.iv_permission_action, "field 'mSdvSpeedPermissionAction'", SimpleDraweeView.class);
    // Only the click handler is bound here. No fragment field receives this view, so unbind clears
    // the listener but has no target field to null.
    view = Utils.findRequiredView(source, R.id.tv_permission_start, "method 'onUsedPermissionStartClick'");
    permissionStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUsedPermissionStartClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  /**
   * Reads target into a local and nulls the field before doing anything else, so a second call
   * fails at the null check instead of clearing things twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpeedUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNavTitle = null;
    target.mTvContent = null;
    target.mLayoutSpeedUpRoot = null;
    target.mLayoutSpeedUp = null;
    target.mIvCloud = null;
    target.mIvLauncher = null;
    target.mIvLightCircle = null;
    target.mIvRocket = null;
    target.mIvRocketFlame = null;
    target.mLayoutSpeedEnd = null;
    target.mTvSpeedUpIng = null;
    target.mTvSpeedEndCount = null;
    target.mTvSpeedUpStart = null;
    target.mLayoutSpeedDetail = null;
    target.mTvSpeedDetailCount = null;
    target.mRecyclerView = null;
    target.mTvDetailStart = null;
    target.mLayoutSpeedPermission = null;
    target.mSdvSpeedPermissionTop = null;
    target.mSdvSpeedPermissionAction = null;

    // Removing each listener drops the anonymous listener, which captures the fragment, from the
    // view. After this, taps on these five views call nothing.
    layoutSpeedEndView.setOnClickListener(null);
    layoutSpeedEndView = null;
    speedUpStartView.setOnClickListener(null);
    speedUpStartView = null;
    detailStartView.setOnClickListener(null);
    detailStartView = null;
    permissionStartView.setOnClickListener(null);
    permissionStartView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
