/*
 * Binds StaticPageActivity's WebView for ButterKnife and clears it again through the Unbinder
 * contract. The one-argument constructor searches the window's decor view, and the lookup fails
 * when the web_view id is absent.
 */
package com.zallanor.android.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class StaticPageActivity_ViewBinding implements Unbinder {
  private StaticPageActivity target;

  public StaticPageActivity_ViewBinding(StaticPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StaticPageActivity_ViewBinding(StaticPageActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebview'", WebView.class);
  }

  @Override
  public void unbind() {
    StaticPageActivity target = this.target;
    // Calling unbind a second time throws, since the first call nulls target before clearing the
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
