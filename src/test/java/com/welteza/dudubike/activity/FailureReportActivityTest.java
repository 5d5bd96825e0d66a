/*
 * Checks the fault-report form. A fault kind is picked from a wheel dialog, and a picture is added
 * from the album and copied for upload. A submit with a known bike closes the screen with the
 * server's answer; an unknown bike keeps the form open with the server's message. Before anything
 * is sent, a missing kind is reported first, then a missing bike number.
 */
package com.welteza.dudubike.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FailureReportActivityTest extends ServerTestCase {

    private FailureReportActivity start() {
        return Robolectric.buildActivity(FailureReportActivity.class).setup().get();
    }

    /** Picks the fault kind the wheel shows first. */
    private void pickKind(FailureReportActivity activity) {
        // Opens the wheel dialog; confirming without scrolling keeps the first kind the wheel
        // shows.
        activity.findViewById(R.id.rl_fault_type).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_comfirm).performClick();
        idle();
    }

    /**
     * Sets both fields and clicks without idling, so callers idle or wait for the outcome
     * themselves.
     */
    private void submit(FailureReportActivity activity, String bikeNo) {
        ((EditText) activity.findViewById(R.id.et_bike_number)).setText(bikeNo);
        ((EditText) activity.findViewById(R.id.et_remark)).setText("the chain is off");
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void reportWithPictureGoesToTheServerAndItsAnswerIsShown() throws InterruptedException {
        logIn("13900110021");
        final FailureReportActivity activity = start();
        pickKind(activity);
        assertFalse(((TextView) activity.findViewById(R.id.tv_fault_type)).getText().toString().isEmpty());
        // A picture from the album: the screen copies it to a file it can upload.
        activity.findViewById(R.id.iv_add_image).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_image).performClick();
        idle();
        // The album pick is started for a result, which the test answers below with a content URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver needs a stream for the URI, since the screen reads it to make its
        // upload file; three bytes are enough to read.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick, FailureReportActivity.RESULT_OK, new Intent().setData(uri));
        // After one picture the image row holds two children.
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_images)).getChildCount());

        submit(activity, "10000000003");
        // The screen finishes only after the server accepts the report, so the test waits on
        // isFinishing.
        waitUntil(activity::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownBikeKeepsTheFormAndShowsTheServersMessage() throws InterruptedException {
        logIn("13900110022");
        final FailureReportActivity activity = start();
        pickKind(activity);
        submit(activity, "99999");
        // The text comes from the server, so the test only checks that some non-empty toast
        // appears and that the form stays open.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void kindAndBikeNumberAreAskedForBeforeSending() {
        FailureReportActivity activity = start();
        submit(activity, "10000000003");
        idle();
        // The kind is checked before the bike number: with a number but no kind, the kind hint
        // shows.
        assertEquals(activity.getString(R.string.text_select_fault_type), ShadowToast.getTextOfLatestToast());
        pickKind(activity);
        submit(activity, "");
        idle();
        assertEquals(activity.getString(R.string.text_input_bike_number), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
