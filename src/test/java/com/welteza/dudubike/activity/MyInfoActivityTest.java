/*
 * Robolectric tests open MyInfoActivity after a test login and check its rows against the
 * logged-in user. One test carries a nickname from ChangeUserInfoAcitvity's result to the screen,
 * then to the application's cached user, and finally to a fresh server read. The other checks the
 * extras that the phone and real-name rows put on their intents.
 */
package com.welteza.dudubike.activity;

import android.content.Intent;
import android.widget.TextView;

import com.welteza.dudubike.LoginTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My info: the user's data, the nickname change saved on the server, the phone change, real name. */
public class MyInfoActivityTest extends LoginTestCase {

    private static String text(MyInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChangedNicknameIsSavedAndShown() throws InterruptedException {
        ModelUserInfo user = logIn("13900000511");
        final MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
        // The rows are filled asynchronously, so the test waits for a non-empty nickname before
        // comparing.
        waitUntil(() -> text(activity, R.id.tv_nickname).length() > 0);
        assertEquals(user.getNickname(), text(activity, R.id.tv_nickname));
        // A newly logged-in test user is expected to show as unverified.
        assertEquals(activity.getString(R.string.text_unverified), text(activity, R.id.tv_real_name));

        activity.findViewById(R.id.rl_nickname).performClick();

        idle();
        ShadowActivity.IntentForResult change = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChangeUserInfoAcitvity.class.getName(), change.intent.getComponent().getClassName());
        // The editor receives the current nickname in the "content" extra.
        assertEquals(user.getNickname(), change.intent.getStringExtra("content"));
        // The screen is fed result code 99 rather than RESULT_OK, with the new nickname in the
        // "nickname" extra.
        shadowOf(activity).receiveResult(change.intent, 99, new Intent().putExtra("nickname", "rider"));
        idle();
        assertEquals("rider", text(activity, R.id.tv_nickname));

        Replies replies = new Replies();
        // The cached user changes only after the save round trip. Reading the server before that
        // point could still return the old name.
        waitUntil(() -> "rider".equals(com.welteza.dudubike.MyApplication.instance.getModelUserInfo().getNickname()));
        HttpParameterUtil.getInstance().requestUserInfo(replies);
        assertEquals("rider", ((ModelUserInfo) replies.await(112).obj).getNickname());
    }

    @Test
    public void phoneAndRealNameRowsOpenTheirChecks() throws InterruptedException {
        logIn("13900000512");
        final MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class, new Intent()).setup().get();
        waitUntil(() -> text(activity, R.id.tv_phone).length() > 0);
        activity.findViewById(R.id.rl_phone).performClick();
        idle();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("13900000512", phone.getStringExtra("phone"));
        // The phone row passes the login number and a fixed "+86" country code separately.
        assertEquals("+86", phone.getStringExtra("countryCode"));

        activity.findViewById(R.id.rl_real_name).performClick();

        idle();
        Intent realName = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationInfoActivity.class.getName(), realName.getComponent().getClassName());
        // The real-name row sends status 2 and names its caller in the "activity" extra.
        assertEquals(2, realName.getIntExtra("status", 0));
        assertEquals("MyInfoActivity", realName.getStringExtra("activity"));
    }
}
