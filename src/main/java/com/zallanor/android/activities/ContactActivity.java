/*
 * Contact and about screen. It has two collapsible sections, each toggled by a pair of add and
 * subtract icons. Expanding a section sets its height to wrap content, shows its children,
 * switches to the bg_contact background and swaps which icon is visible. Collapsing sets the
 * height to 180 pixels, hides the children and switches to bg_input_text. The logo and the rules
 * and privacy links open StaticPageActivity, passing a page name and a numeric STATIC_TYPE. The
 * contact link opens an email chooser with prefilled feedback text.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;

public class ContactActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {

    @BindView(R.id.logo_iv)
    ImageView mGoldenTalentIV;
    @BindView(R.id.rule_layout)
    LinearLayout mRuleLL;
    @BindView(R.id.rules_tv)
    TextView mRulesTV;
    @BindView(R.id.privacy_policy_tv)
    TextView mPrivacyPolicyTV;
    @BindView(R.id.contact_tv)
    TextView mContactTV;
    @BindView(R.id.add_iv)
    ImageView mAddIV;
    @BindView(R.id.subtract_iv)
    ImageView mSubtractIV;
    @BindView(R.id.golden_artist_link_tv)
    TextView mGoldenArtistLinkTV;
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.about_layout)
    LinearLayout mAboutLL;
    @BindView(R.id.about_add_iv)
    ImageView mAboutAddIV;
    @BindView(R.id.about_subtract_iv)
    ImageView mAboutSubtractIV;
    @BindView(R.id.about_tv)
    TextView mAboutTV;
    @BindView(R.id.about_sub_tv)
    TextView mAboutSubTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        initHeaderLayout(mHeaderLayout, true, false, false, this);
        // Both sections start with the expanded background. Which children and icons show at first
        // comes from the layout file.
        mRuleLL.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_contact));
        mAboutLL.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_contact));

        initViews();
        // Lets the about text scroll inside its TextView when the section height is fixed.
        mAboutSubTV.setMovementMethod(new ScrollingMovementMethod());

    }

    private void initViews() {
        // Opens the static page with a name and type 8, then applies the from_middle and to_middle
        // transition. That call only affects this launch because it follows startActivity.
        mGoldenTalentIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent staticIntent = new Intent(ContactActivity.this, StaticPageActivity.class);
                staticIntent.putExtra("STATIC_NAME", "Golden Artists");
                staticIntent.putExtra("STATIC_TYPE", 8);
                startActivity(staticIntent);
                overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
            }
        });

        // Expand: the height must be written back through setLayoutParams for the new size to take
        // effect. The icons swap so that only the collapse icon is visible afterwards.
        mAddIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = mRuleLL.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mRuleLL.setLayoutParams(params);
                mRuleLL.setBackground(ContextCompat.getDrawable(ContactActivity.this, R.drawable.bg_contact));
                mRulesTV.setVisibility(View.VISIBLE);
                mPrivacyPolicyTV.setVisibility(View.VISIBLE);
                mContactTV.setVisibility(View.VISIBLE);
                mAddIV.setVisibility(View.GONE);
                mSubtractIV.setVisibility(View.VISIBLE);
            }
        });

        // Collapse: 180 is a raw pixel height, not density-independent, so the collapsed size
        // looks different across screen densities. The three links are hidden and only the expand
        // icon shows.
        mSubtractIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = mRuleLL.getLayoutParams();
                params.height = 180;
                mRuleLL.setLayoutParams(params);
                mRuleLL.setBackground(ContextCompat.getDrawable(ContactActivity.this, R.drawable.bg_input_text));
                mRulesTV.setVisibility(View.GONE);
                mPrivacyPolicyTV.setVisibility(View.GONE);
                mContactTV.setVisibility(View.GONE);
                mAddIV.setVisibility(View.VISIBLE);
                mSubtractIV.setVisibility(View.GONE);
            }
        });

        // Same expand steps as the rules section, applied to the about section's single text view.
        mAboutAddIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = mAboutLL.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mAboutLL.setLayoutParams(params);
                mAboutLL.setBackground(ContextCompat.getDrawable(ContactActivity.this, R.drawable.bg_contact));
                mAboutSubTV.setVisibility(View.VISIBLE);
                mAboutAddIV.setVisibility(View.GONE);
                mAboutSubtractIV.setVisibility(View.VISIBLE);
            }
        });

        // Same 180-pixel collapse as the rules section, hiding the about text.
        mAboutSubtractIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup.LayoutParams params = mAboutLL.getLayoutParams();
                params.height = 180;
                mAboutLL.setLayoutParams(params);
                mAboutLL.setBackground(ContextCompat.getDrawable(ContactActivity.this, R.drawable.bg_input_text));
                mAboutSubTV.setVisibility(View.GONE);
                mAboutAddIV.setVisibility(View.VISIBLE);
                mAboutSubtractIV.setVisibility(View.GONE);
            }
        });

        // Rules page uses type 3 with an empty name and the default activity transition.
        mRulesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent staticIntent = new Intent(ContactActivity.this, StaticPageActivity.class);
                staticIntent.putExtra("STATIC_NAME", "");
                staticIntent.putExtra("STATIC_TYPE", 3);
                startActivity(staticIntent);
            }
        });

        // Privacy page uses type 4 with an empty name.
        mPrivacyPolicyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent staticIntent = new Intent(ContactActivity.this, StaticPageActivity.class);
                staticIntent.putExtra("STATIC_NAME", "");
                staticIntent.putExtra("STATIC_TYPE", 4);
                startActivity(staticIntent);
            }
        });

        // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The body ends with the
        // device model, the OS release and a fixed app version text so feedback arrives with
        // device details. The chooser is created with a null title.
        mContactTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@feedback.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "GroupQueue Feedback");
                intent.putExtra(Intent.EXTRA_TEXT, "Find a bug? Have a question or suggestion? Need help?\n\nYour feedback is very important to us and can help make this app better for everyone!\n\n" +
                        "Thank you for telling us how we can help.\nPlease enter your message below, between the dotted lines:\n------------------------------------------------\n\n\n\n\n------------------------------------------------\n" +
                        "Device: " + Build.MODEL +
                        "\nOS Version: " + Build.VERSION.RELEASE +
                        "\nApp Version: 1.8");
                startActivity(Intent.createChooser(intent, null));
            }
        });
    }

    @Override
    public void onBackArrowClicked() {
        onBackPressed();
    }

    /**
     * Required by OnHeaderClickListener. A refresh does nothing on this screen.
     */
    @Override
    public void onRefreshClick() {

    }
}
