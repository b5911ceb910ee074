/*
 * Looks up the fragment's bound views in a given root, stores them in its fields and wires the
 * cancel image to onCancelClick; unbind undoes this. The root must hold all three ids, since the
 * required lookups throw when one is missing.
 */
package com.zallanor.android.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's fields are nulled.
   */
  private View cancelIvView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.settings_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_iv, "field 'mCancelIV' and method 'onCancelClick'");
    target.mCancelIV = Utils.castView(view, R.id.cancel_iv, "field 'mCancelIV'", ImageView.class);
    cancelIvView = view;
    // The debouncing listener drops taps that arrive in quick succession, so one double tap does
    // not run onCancelClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // The target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCancelIV = null;
    target.view = null;

    cancelIvView.setOnClickListener(null);
    cancelIvView = null;
  }
}
