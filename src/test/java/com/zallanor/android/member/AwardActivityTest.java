/*
 * Checks the award grid for two members: one with two awards shown as rows, and one with none who
 * gets the empty text instead. Each test signs in, builds the screen and waits for the data to
 * arrive before it asserts.
 */
package com.zallanor.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallanor.android.R;
import com.zallanor.android.activities.member.AwardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AwardActivityTest extends MemberTest {

    @Test
    public void showsTheStandInsAwardsInTheGrid() {
        signInMember("fan@example.com");
        AwardActivity activity = Robolectric.buildActivity(AwardActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.award_rv);
        // Both counts are needed because the adapter can hold two items before the grid has laid
        // out its rows, and findViewHolderForAdapterPosition returns null for a row that has no
        // view yet.
        await(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);

        assertEquals(View.GONE, activity.findViewById(R.id.empty_tv).getVisibility());
        String winnerDate = text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.time_stamp_tv);
        // The pattern accepts either of two consecutive days for the first award.
        assertTrue(winnerDate, winnerDate.matches("Jan [56], 2026"));
        assertEquals("Harper's Stage", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.time_stamp_tv));
    }

    @Test
    public void noAwardsGiveTheEmptyText() {
        signInMember("queue.two@example.com");
        AwardActivity activity = Robolectric.buildActivity(AwardActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.empty_tv).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.award_rv)).getAdapter().getItemCount());
    }
}
