/*
 * Assigns EnterActivity's view fields from the views found by id in a root view and sets them back
 * to null on unbind.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class EnterActivity_ViewBinding implements Unbinder {
  private EnterActivity target;

  public EnterActivity_ViewBinding(EnterActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EnterActivity_ViewBinding(EnterActivity target, View source) {
    this.target = target;

    // Each required lookup throws when no view has the id; the typed lookups also throw when the
    // view is of another class, and the message names the field.
    target.mEnterBtn = Utils.findRequiredViewAsType(source, R.id.enter_btn, "field 'mEnterBtn'", Button.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mHostUserNameTV = Utils.findRequiredViewAsType(source, R.id.host_user_name, "field 'mHostUserNameTV'", TextView.class);
    target.mHostIV = Utils.findRequiredViewAsType(source, R.id.host_iv, "field 'mHostIV'", ImageView.class);
    target.mContestDetailTV = Utils.findRequiredViewAsType(source, R.id.contest_detail_tv, "field 'mContestDetailTV'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    EnterActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEnterBtn = null;
    target.mHeaderLayout = null;
    target.mHostUserNameTV = null;
    target.mHostIV = null;
    target.mContestDetailTV = null;
    target.mainLayout = null;
  }
}
