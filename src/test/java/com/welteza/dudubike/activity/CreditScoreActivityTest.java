/*
 * Checks the credit-score screens against finished rides on the server. The score screen shows the
 * score and a level derived from the score passed in. It lists the history ten to a page, with the
 * footer switching from load-more to no-more-data, and it opens the rules screen. The record
 * screen lists ride records, and the negative-record screen shows its empty state.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.dudubike.R;
import com.welteza.dudubike.TripsTestCase;
import com.welteza.dudubike.model.ModelCreditScore;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Credit score: the live score, the level from the score handed in, the paged history, the rules. */
public class CreditScoreActivityTest extends TripsTestCase {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The score goes in as a String extra and the level is chosen from it; a non-number falls to
     * the ordinary level, as the band test shows.
     */
    private CreditScoreActivity start(String score) {
        return Robolectric.buildActivity(CreditScoreActivity.class, new Intent().putExtra("score", score)).setup().get();
    }

    @Test
    public void scoreHistoryComesTenToAPageAndTheRulesOpen() throws InterruptedException {
        // Eleven rides give eleven history records, one more than a page, so both a full first
        // page and a short second page are exercised.
        ride(bike, 11);
        final CreditScoreActivity activity = start("111");
        final ListView list = (ListView) activity.findViewById(R.id.lv_record);
        // The score text and the first page arrive from the server separately, so both are polled
        // together.
        waitUntil(() -> "111".equals(text(activity, R.id.tv_score_count)) && rows(list).getCount() == 10);
        assertEquals(activity.getString(R.string.level_ordinary_credit), text(activity, R.id.tv_level));
        ModelCreditScore newest = (ModelCreditScore) rows(list).getItem(0);
        // Each ride adds one point, so the newest record reads +1.
        assertEquals("+1", newest.getAddPoint());
        // The date label is the evaluate-time prefix plus the first ten characters of the newest
        // record's date-time string.
        assertEquals(activity.getString(R.string.evaluate_time) + newest.getDateTime().substring(0, 10), text(activity, R.id.tv_date));
        // A full page leaves the footer offering more; the short page after it ends the list.
        assertEquals(activity.getString(R.string.waterdrop_load_more), footer(list).getText().toString());
        footer(list).performClick();
        // The second page holds only the eleventh record, which is shorter than a page and so ends
        // the list.
        waitUntil(() -> rows(list).getCount() == 11);
        assertEquals(activity.getString(R.string.waterdrop_not_data), footer(list).getText().toString());

        activity.findViewById(R.id.tv_right).performClick();
        idle();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(RulesInterpretationActivity.class.getName(), rules.getComponent().getClassName());
        // The started intent is passed on so the rules screen gets its extras; its content loads
        // asynchronously, hence the wait on its text.
        final RulesInterpretationActivity screen = Robolectric.buildActivity(RulesInterpretationActivity.class, rules).setup().get();
        waitUntil(() -> text(screen, R.id.tv_content).length() > 0);
        assertEquals(activity.getString(R.string.rules), text(screen, R.id.tv_title));
    }

    @Test
    public void theLevelFollowsTheScoreBands() {
        // Paired with levels by index, checking each band edge: 300 and x give ordinary, 301 to
        // 599 good, 600 to 749 better, 750 to 899 best, 900 excellent.
        String[] scores = {"300", "301", "599", "600", "749", "750", "899", "900", "x"};
        int[] levels = {R.string.level_ordinary_credit, R.string.level_good_credit, R.string.level_good_credit,
                R.string.level_better_credit, R.string.level_better_credit, R.string.level_best_credit,
                R.string.level_best_credit, R.string.level_excellent_credit, R.string.level_ordinary_credit};
        for (int i = 0; i < scores.length; i++) {
            CreditScoreActivity activity = start(scores[i]);
            // The score is the assertion message, so a failure names the band that broke.
            assertEquals(scores[i], activity.getString(levels[i]), text(activity, R.id.tv_level));
        }
    }

    @Test
    public void recordScreensListWhatTheServerHolds() throws InterruptedException {
        ride(bike, 2);
        final MyCreditScoreRecordActivity activity = Robolectric.buildActivity(MyCreditScoreRecordActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_record);
        // Two rides give two records, fewer than a page, so the footer shows no-more-data at once.
        waitUntil(() -> rows(list).getCount() == 2);
        TextView type = (TextView) row(list, 0).findViewById(R.id.tv_type);
        assertEquals("Ride completed", type.getText().toString());
        assertEquals(activity.getString(R.string.waterdrop_not_data), footer(list).getText().toString());
        assertTrue(text(activity, R.id.tv_title).length() > 0);

        // Negative records have no source on the server: the screen shows its empty state.
        NegativeRecordActivity negative = Robolectric.buildActivity(NegativeRecordActivity.class, new Intent()).setup().get();
        assertEquals(android.view.View.VISIBLE, negative.findViewById(R.id.ll_not_info).getVisibility());
        assertEquals(android.view.View.GONE, negative.findViewById(R.id.lv_record).getVisibility());
    }
}
