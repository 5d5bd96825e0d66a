/*
 * Checks the invite screen's code label and back button, and the share pop-up on a bare activity.
 * The share option starts a chooser whose text ends with the download link, and copy-link puts the
 * link on the clipboard; each shows its toast. A tap on the outer area closes the pop-up.
 */
package com.welteza.dudubike.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.popupwindow.SharePW;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting: the invite screen, and the share pop-up that shares or copies the download link. */
public class InviteFriendsActivityTest extends AppTestCase {

    /**
     * The shared text must end with this link, and the clipboard must hold exactly this link.
     */
    private static final String LINK = "http://app.sharing.example/app.php/download";

    @Test
    public void inviteScreenShowsTheCode() {
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class, new Intent()).setup().get();
        // The label is the your-invite-code text, a colon and a space, then the code.
        assertEquals(activity.getString(R.string.text_your_invitecode) + ": 13800000000",
                ((TextView) activity.findViewById(R.id.tv_invite_code)).getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharePopupSharesOrCopiesTheLinkAndReportsTheOutcome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the pop-up, so only the pop-up's own behaviour is checked; it
        // must be showing before its views are clicked.
        SharePW share = new SharePW(activity, new Handler(), 1);
        share.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        idle();

        share.getContentView().findViewById(R.id.ll_wechat_friends).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the share intent itself sits in its EXTRA_INTENT extra.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertEquals(activity.getString(R.string.invitation_successfully), ShadowToast.getTextOfLatestToast());

        share.getContentView().findViewById(R.id.ll_copylink).performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item's text must be the link with nothing added.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        share.getContentView().findViewById(R.id.rl_click).performClick();
        idle();
        assertFalse(share.isShowing());
    }
}
