/*
 * Looks up the host name text, host image, join button and header of JoinNowActivity by id and
 * assigns them to its fields; unbind sets all four back to null. The one-argument constructor
 * searches the activity window's decor view, and each required lookup fails with an exception if
 * its id is missing from the layout.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class JoinNowActivity_ViewBinding implements Unbinder {
  private JoinNowActivity target;

  public JoinNowActivity_ViewBinding(JoinNowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinNowActivity_ViewBinding(JoinNowActivity target, View source) {
    this.target = target;

    target.mHostNameTV = Utils.findRequiredViewAsType(source, R.id.hostname_tv, "field 'mHostNameTV'", TextView.class);
    target.mHostIV = Utils.findRequiredViewAsType(source, R.id.host_iv, "field 'mHostIV'", ImageView.class);
    target.mJoinNowBtn = Utils.findRequiredViewAsType(source, R.id.join_now_btn, "field 'mJoinNowBtn'", Button.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
  }

  @Override
  public void unbind() {
    JoinNowActivity target = this.target;
    // Clearing target before the fields means a repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHostNameTV = null;
    target.mHostIV = null;
    target.mJoinNowBtn = null;
    target.mHeaderLayout = null;
  }
}
