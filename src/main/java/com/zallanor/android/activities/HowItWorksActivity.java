/*
 * Builds an informational screen with two vertical lists, one of numbered play steps and one of
 * numbered sweepstakes rules, plus two lines of text whose last word opens StaticPageActivity when
 * tapped. onCreate sets the layout, binds the view fields, sets up the shared header with this
 * activity as its click listener, then calls initViews. initViews fills both RecyclerViews from
 * item lists built in code before it builds the two link texts. The header's back arrow closes the
 * screen through onBackPressed.
 */
package com.zallanor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallanor.android.R;
import com.zallanor.android.activities.base.HostHeaderLayoutActivity;
import com.zallanor.android.adapters.HowItWorksOfficialRulesRecyclerAdapter;
import com.zallanor.android.adapters.HowItWorksRecyclerAdapter;
import com.zallanor.android.models.HowItWorksItem;
import com.zallanor.android.models.SettingsItem;

import java.util.ArrayList;
import java.util.List;

public class HowItWorksActivity extends HostHeaderLayoutActivity implements HostHeaderLayoutActivity.OnHeaderClickListener {

    /**
     * ButterKnife.bind in onCreate assigns these bound views, so they are null until that call has
     * run.
     */
    @BindView(R.id.header)
    View mHeaderLayout;
    @BindView(R.id.how_it_works_rv)
    RecyclerView mHowItWorksRV;
    @BindView(R.id.website_link_tv)
    TextView mWebsiteTV;
    @BindView(R.id.rules_of_play_link_tv)
    TextView mRulesLinkTV;

    @BindView(R.id.how_it_works_official_rule_rv)
    RecyclerView mHowItWorksOfficialRulesRV;

    /**
     * The two get...ItemList methods assign these lists and then return them, and the same objects
     * are handed to the adapters. Each call replaces the list rather than appending to it.
     */
    private List<HowItWorksItem> mHowItWorksList;
    private List<HowItWorksItem> mHowItWorksOfficialRulesList;
    private List<SettingsItem> mHowItWorksRulesOfPlayList;

    /**
     * Kept as fields so that the adapters created in the init methods stay reachable after setup.
     */
    private HowItWorksRecyclerAdapter mHowItWorksAdapter;
    private HowItWorksOfficialRulesRecyclerAdapter mHowItWorksOfficialRulesAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The layout has to be set before binding, because binding looks up each field's view in
        // the window's view tree.
        setContentView(R.layout.activity_how_it_works);

        // Binding has to run before initHeaderLayout and initViews, because both of them use the
        // bound view fields.
        ButterKnife.bind(this);

        // Passes this activity as the OnHeaderClickListener, so header clicks arrive in
        // onBackArrowClicked and onRefreshClick.
        initHeaderLayout(mHeaderLayout, true, false, false, this);

        initViews();

    }

    private void initViews() {

        // The lists are filled first, and the two link texts are built and set afterwards.
        initHowItWorksRecyclerView();
        initHowItWorksOfficialRulesRecyclerView();

        String websiteText = "For additional information and promotional prize details, please visit our Website";
        SpannableString spannableString = new SpannableString(websiteText);
        // The clickable range runs from the first "Website" to the end of the text. That is
        // exactly the word, because it closes the sentence. The word must stay in the text: if it
        // is missing, indexOf returns -1 and setSpan rejects a negative start.
        int indexWebsite = websiteText.indexOf("Website");
        ClickableSpan clickableSpanWebsite = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent moveToStaticPageActivity = new Intent(HowItWorksActivity.this, StaticPageActivity.class);
                // StaticPageActivity receives an empty page name and type code 7 as extras.
                moveToStaticPageActivity.putExtra("STATIC_NAME", "");
                moveToStaticPageActivity.putExtra("STATIC_TYPE", 7);
                startActivity(moveToStaticPageActivity);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the paint's link color and underline. Setting the underline
                // explicitly afterwards keeps it on whatever super decides.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };


        String rulesOfPlay = "Our Official Rules of Play can be found HERE";
        SpannableString rulesOfPlaySpannableString = new SpannableString(rulesOfPlay);
        // Same rule as the website text: the range starts at "HERE", which is the last word, and
        // runs to the end of the string. The word must be present for indexOf to give a valid
        // start.
        int indexRules = rulesOfPlay.indexOf("HERE");
        ClickableSpan clickableSpanRulesOfPlay = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent moveToRulesOfPlay = new Intent(HowItWorksActivity.this, StaticPageActivity.class);
                // This link passes the page name "Rules of Play" and type code 3 as extras. The
                // website link passes an empty name and type code 7.
                moveToRulesOfPlay.putExtra("STATIC_NAME", "Rules of Play");
                moveToRulesOfPlay.putExtra("STATIC_TYPE", 3);
                startActivity(moveToRulesOfPlay);
                overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // One color span object is set on both texts, each time over the same range as the
        // clickable span. The tappable word is then drawn in R.color.red.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.red));
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range would not join
        // the span. These strings are never edited, so only the start and end indexes matter.
        spannableString.setSpan(clickableSpanWebsite, indexWebsite, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        rulesOfPlaySpannableString.setSpan(clickableSpanRulesOfPlay, indexRules, rulesOfPlaySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(foregroundColorSpan, indexWebsite, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rulesOfPlaySpannableString.setSpan(foregroundColorSpan, indexRules, rulesOfPlaySpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mWebsiteTV.setText(spannableString);
        mRulesLinkTV.setText(rulesOfPlaySpannableString);
        // Without LinkMovementMethod a TextView passes no touches to its ClickableSpans, so
        // neither onClick would ever run.
        mWebsiteTV.setMovementMethod(LinkMovementMethod.getInstance());
        mRulesLinkTV.setMovementMethod(LinkMovementMethod.getInstance());


    }


    private void initHowItWorksRecyclerView() {

        // Each call builds a fresh list of the four play steps, which the adapter then receives.
        List<HowItWorksItem> howItWorks = getAllItemList();
        mHowItWorksRV.setLayoutManager(new LinearLayoutManager(this));
        mHowItWorksAdapter =
                new HowItWorksRecyclerAdapter(this, howItWorks);
        mHowItWorksRV.setItemAnimator(new DefaultItemAnimator());
        mHowItWorksRV.setAdapter(mHowItWorksAdapter);

        // Turns off nested scrolling for this list, so it does not scroll on its own inside an
        // enclosing scrolling parent. The rules list below gets the same setting.
        mHowItWorksRV.setNestedScrollingEnabled(false);

    }


    private void initHowItWorksOfficialRulesRecyclerView() {

        List<HowItWorksItem> officialRules = getOfficialRulesItemList();

        mHowItWorksOfficialRulesRV.setLayoutManager(new LinearLayoutManager(this));
        mHowItWorksOfficialRulesAdapter = new HowItWorksOfficialRulesRecyclerAdapter(this, officialRules);
        mHowItWorksOfficialRulesRV.setItemAnimator(new DefaultItemAnimator());
        mHowItWorksOfficialRulesRV.setAdapter(mHowItWorksOfficialRulesAdapter);
        mHowItWorksOfficialRulesRV.setNestedScrollingEnabled(false);
    }

    /**
     * Adds nine rule entries in display order. Each entry gets a number label such as "1.", a
     * heading ending in a colon, and a body text. Every body begins with a space, and the adapter
     * receives the text with that space included.
     */
    private List<HowItWorksItem> getOfficialRulesItemList() {

        // Creating a new list here means a repeated call returns nine entries rather than
        // eighteen.
        mHowItWorksOfficialRulesList = new ArrayList<>();

        String howToEnter = " Play Daily Free Play! Each correct answer earns you a spot in the Fan Queue for our random " +
                "Sweepstakes prize giveaway.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("1.", "How to Enter:", howToEnter));

        String eligibility = " Open to legal residents of the fifty (50) United States and District of Columbia who " +
                "are at least eighteen (18) years of age on the date the Sweepstakes begins. Sweepstakes is subject to" +
                " all applicable federal, state and local laws and regulations. Void where prohibited.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("2.", "Eligibility:", eligibility));

        String prizeDrawing = " A random Sweepstakes winner is generated from among all eligible entrants in the Fan " +
                "Queue prior to entering the Trivia Round. Odds of being selected depend on number of eligible entrants.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("3.", "Prize Drawing:", prizeDrawing));

        String winnerNotification = " Winner will be notified by email and must reply within Five (5) days of the date " +
                "the email is sent in order to claim their prize. If a winner does not reply within the required time " +
                "period (if applicable), or prize is returned as undeliverable, the prize is forfeited. " +
                "Physical prizes will be fulfilled approximately 4-8 weeks from the date  of the Sweepstakes drawing.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("4.", "Winner Notification:", winnerNotification));

        String prizes = " Winner will electronically receive a digital \u201cWinner\u201d trophy image that will appear in \u201cMy Awards\u201d, and a Special Edition GroupQueue Tee Shirt. The prize has no value, and/or the actual/appraised value may differ at time of prize award. " +
                "The specifics of the prize shall be solely determined by the Sponsor. " +
                "No cash or other prize substitution permitted, except at Sponsor\u2019s discretion. " +
                "GroupQueue will not be responsible for any claims, promises, or delivery of any outside prize(s) not mentioned herein. " +
                "We will not be responsible for any outside prize(s) or prize-related aspects or expenses.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("5.", "Prizes:", prizes));


        String sweepstakesLimitationLiability = " By entering you agree to release and hold harmless GroupQueue LLC and its affiliates, representatives, and " +
                "employees from any liability, injury, loss, litigation, claim or damage that may occur, " +
                "directly or indirectly, whether caused by negligence or not, from (i) entrant\u2019s acceptance, " +
                "possession, use, or misuse in connection with any outside prize(s) or any portion thereof, (ii) " +
                "technical failures of any kind, including but not limited to software; and/or (iii) electronic " +
                "or human error that may occur in the process of generating winners or processing of entries.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("6.", "Sweepstakes Limitation of Liability:", sweepstakesLimitationLiability));

        String judgementFinal = " The judge of this Sweepstakes is GROUPQUEUE LLC (the Sponsor). All judgments " +
                "rendered by the judge with respect to this Sweepstakes are final.";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("7.", "Judgment is Final:", judgementFinal));

        String winnerList = " To obtain a copy of the winner\u2019s name or a copy of these Official Rules, e-mail your request to support@contest-sponsor.example";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("8.", "Winners List:", winnerList));

        String sponsor = " The sponsor of this Sweepstakes is the GroupQueue LLC";

        mHowItWorksOfficialRulesList.add(new HowItWorksItem("9.", "Sponsor:", sponsor));

        return mHowItWorksOfficialRulesList;
    }

    /**
     * Adds four step entries with the labels "1" to "4" and no trailing dot. Each one passes null
     * as the fourth constructor argument, which the rules entries above leave out.
     */
    private List<HowItWorksItem> getAllItemList() {

        mHowItWorksList = new ArrayList<>();

        mHowItWorksList.add(new HowItWorksItem("1", "Use Your Daily Free Play!", "Guess on 1 of your Host's challenges using daily Free Play and have your chance to WIN! Free Play is available to all Members upon sign up and once credits have exhausted.", null));
        mHowItWorksList.add(new HowItWorksItem("2", "Increase Play With Paid Play!", "Visit our store to get more guesses and increase your play. Earn up to 18 points per challenge and up to 3 Fan Queue entries on a single challenge!", null));
        mHowItWorksList.add(new HowItWorksItem("3", "Build Points & Gain Entries!", "Build points to Crash the Queue! The Member with the most entries prior to the GroupQueue random Sweepstakes will earn the Top Fan title & award!", null));
        mHowItWorksList.add(new HowItWorksItem("4", "Earn Reward Points during your Host's trivia round!", "Earn Reward Points redeemable on fan merchandise based on your score after a time-controlled trivia round!", null));

        return mHowItWorksList;
    }

    @Override
    public void onBackArrowClicked() {
        // The header's back arrow behaves the same as the system back action.
        onBackPressed();
    }

    @Override
    public void onRefreshClick() {
    }


}
