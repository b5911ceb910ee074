/*
 * Connects the views of a MyRewardRecyclerAdapter.HeaderViewHolder to its fields and later
 * releases them; ButterKnife.bind in that holder's constructor creates it for the row view. Each
 * lookup throws if its ID is missing from the layout or the view has another type, so the layout
 * must contain all three views.
 */
package com.zallanor.android.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

public class MyRewardRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private MyRewardRecyclerAdapter.HeaderViewHolder target;

  @UiThread
  public MyRewardRecyclerAdapter$HeaderViewHolder_ViewBinding(
      MyRewardRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mRewardIV = Utils.findRequiredViewAsType(source, R.id.reward_iv, "field 'mRewardIV'", ImageView.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'mAddBtn'", Button.class);
    target.mImageUplaodLL = Utils.findRequiredViewAsType(source, R.id.image_upload_layout, "field 'mImageUplaodLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRewardRecyclerAdapter.HeaderViewHolder target = this.target;
    // unbind may run only once, because a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRewardIV = null;
    target.mAddBtn = null;
    target.mImageUplaodLL = null;
  }
}
