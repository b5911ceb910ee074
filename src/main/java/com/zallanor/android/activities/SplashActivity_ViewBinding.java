/*
 * Binds SplashActivity's root RelativeLayout for ButterKnife and clears it again through the
 * Unbinder contract. The one-argument constructor searches the window's decor view, and unbind
 * nulls the field.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // A "required" lookup fails when the id is absent from the source view.
    target.mSplashRL = Utils.findRequiredViewAsType(source, R.id.splash_rl, "field 'mSplashRL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashRL = null;
  }
}
