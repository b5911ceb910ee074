/*
 * Drives the contact and how-it-works screens. It toggles their expandable blocks, clicks each
 * link and checks that the started intent targets StaticPageActivity with the expected STATIC_TYPE
 * extra. It also opens StaticPageActivity directly for each type to check which URL its WebView
 * loads. started from AccountTest waits on the main looper and consumes the next started intent,
 * so each click's intent is taken before the next click.
 */
package com.zallanor.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.activities.ContactActivity;
import com.zallanor.android.activities.HowItWorksActivity;
import com.zallanor.android.activities.StaticPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Contact, How it works and the web pages they open. */
public class InfoPagesTest extends AccountTest {

    /**
     * Fails unless the intent targets StaticPageActivity, then returns its STATIC_TYPE extra, or 0
     * if it has none.
     */
    private static int staticType(Intent intent) {
        assertEquals(StaticPageActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("STATIC_TYPE", 0);
    }

    @Test
    public void contactBlocksExpandAndLinksOpenPagesAndMail() {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        View rules = activity.findViewById(R.id.rules_tv);
        activity.findViewById(R.id.add_iv).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        activity.findViewById(R.id.subtract_iv).performClick();
        assertEquals(View.GONE, rules.getVisibility());
        activity.findViewById(R.id.about_add_iv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about_sub_tv).getVisibility());
        activity.findViewById(R.id.about_subtract_iv).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.about_sub_tv).getVisibility());

        // links and types are paired by index: clicking links[0] must start a page of type 8,
        // links[1] type 3 and links[2] type 4.
        int[] links = {R.id.logo_iv, R.id.rules_tv, R.id.privacy_policy_tv};
        int[] types = {8, 3, 4};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            assertEquals(types[i], staticType(started(activity)));
        }

        activity.findViewById(R.id.contact_tv).performClick();
        // The contact click starts a wrapping intent whose EXTRA_INTENT holds the mail intent. The
        // test checks its action, the recipient from the data URI's scheme-specific part, the
        // subject and the end of the body text.
        Intent mail = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@feedback.example", mail.getData().getSchemeSpecificPart());
        assertEquals("GroupQueue Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(true, mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("App Version: 1.8"));
    }

    @Test
    public void howItWorksListsGuideAndRulesAndLinksToWebsiteAndRules() {
        HowItWorksActivity activity = Robolectric.buildActivity(HowItWorksActivity.class).setup().get();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.how_it_works_rv)).getAdapter().getItemCount());
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.how_it_works_official_rule_rv)).getAdapter().getItemCount());
        int[] links = {R.id.website_link_tv, R.id.rules_of_play_link_tv};
        int[] types = {7, 3};
        for (int i = 0; i < links.length; i++) {
            TextView link = activity.findViewById(links[i]);
            Spanned text = (Spanned) link.getText();
            // The links are ClickableSpans inside the text, so the test calls the first span's
            // onClick with its TextView rather than clicking the view.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
            assertEquals(types[i], staticType(started(activity)));
        }
    }

    @Test
    public void staticPageLoadsTheSettingOfEachTypeAndALinksUrl() {
        // types has seven entries and urls six. For i from 0 to 5 the page must load urls[i],
        // while the last type, 6, falls past urls and must load the CHALLENGE_QUESTION_LINK extra
        // instead. Types 2 and 4 both expect privacy_policy_url.
        int[] types = {1, 2, 3, 4, 7, 8, 6};
        int[] urls = {R.string.terms_url, R.string.privacy_policy_url, R.string.rules_url, R.string.privacy_policy_url,
                R.string.website_url, R.string.golden_artist_url};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(app, StaticPageActivity.class).putExtra("STATIC_TYPE", types[i])
                    .putExtra("CHALLENGE_QUESTION_LINK", "http://127.0.0.1:18080/pages/question");
            StaticPageActivity page = Robolectric.buildActivity(StaticPageActivity.class, intent).setup().get();
            WebView web = page.findViewById(R.id.web_view);
            String expected = i < urls.length ? app.getString(urls[i]) : "http://127.0.0.1:18080/pages/question";
            assertEquals(expected, shadowOf(web).getLastLoadedUrl());
        }
    }
}
