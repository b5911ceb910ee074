/*
 * Fills fifteen view fields of LetsGoActivity by id: the user name, three count text views, the
 * button, the header, three linear layouts, three images and three auto-fitting text labels. The
 * labels are cast to AutofitTextView from the me.grantland widget library, so the matching layout
 * elements must be of that type or the typed lookup fails. unbind nulls all fifteen fields and
 * throws on a repeated call.
 */
package com.zallanor.android.activities.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zallanor.android.R;

import me.grantland.widget.AutofitTextView;

public class LetsGoActivity_ViewBinding implements Unbinder {
  private LetsGoActivity target;

  public LetsGoActivity_ViewBinding(LetsGoActivity target) {
    // The search starts at the decor view, so the binding needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public LetsGoActivity_ViewBinding(LetsGoActivity target, View source) {
    this.target = target;

    target.mUserNameTV = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'mUserNameTV'", TextView.class);
    target.mGoldCountTV = Utils.findRequiredViewAsType(source, R.id.gold_count_tv, "field 'mGoldCountTV'", TextView.class);
    target.mSilverCountTV = Utils.findRequiredViewAsType(source, R.id.silver_count_tv, "field 'mSilverCountTV'", TextView.class);
    target.mBronzeCountTV = Utils.findRequiredViewAsType(source, R.id.bronze_count_tv, "field 'mBronzeCountTV'", TextView.class);
    target.mLetsGoBtn = Utils.findRequiredViewAsType(source, R.id.lets_go_btn, "field 'mLetsGoBtn'", Button.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header, "field 'mHeaderLayout'");
    target.mGoldLL = Utils.findRequiredViewAsType(source, R.id.gold_ll, "field 'mGoldLL'", LinearLayout.class);
    target.mSilverLL = Utils.findRequiredViewAsType(source, R.id.silver_ll, "field 'mSilverLL'", LinearLayout.class);
    target.mBronzeLL = Utils.findRequiredViewAsType(source, R.id.bronze_ll, "field 'mBronzeLL'", LinearLayout.class);
    // The three images map in order to image_one, image_two and image_three.
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'mImage1'", ImageView.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'mImage2'", ImageView.class);
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'mImage3'", ImageView.class);
    // Each label is cast to AutofitTextView rather than TextView, so the field types declared in
    // the activity must match.
    target.mPaperTV = Utils.findRequiredViewAsType(source, R.id.text_label_one, "field 'mPaperTV'", AutofitTextView.class);
    target.mClockTV = Utils.findRequiredViewAsType(source, R.id.text_label_two, "field 'mClockTV'", AutofitTextView.class);
    target.mPresentTV = Utils.findRequiredViewAsType(source, R.id.text_label_three, "field 'mPresentTV'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    LetsGoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind sees null and throws
    // IllegalStateException.
    this.target = null;

    target.mUserNameTV = null;
    target.mGoldCountTV = null;
    target.mSilverCountTV = null;
    target.mBronzeCountTV = null;
    target.mLetsGoBtn = null;
    target.mHeaderLayout = null;
    target.mGoldLL = null;
    target.mSilverLL = null;
    target.mBronzeLL = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mPaperTV = null;
    target.mClockTV = null;
    target.mPresentTV = null;
  }
}
