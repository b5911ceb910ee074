/*
 * Shows the card detail layout under the member header and binds only the header view; nothing
 * else happens on create.
 */
package com.zallanor.android.activities.member;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.MemberHeaderLayoutActivity;

public class EnterCardDetailActivity extends MemberHeaderLayoutActivity {

  @BindView(R.id.header)
  View mHeaderLayout;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_card_detail);
    // Binding must follow setContentView, because the header lookup needs the inflated layout.
    ButterKnife.bind(this);
  }
}
