/*
 * Opens the user agreement screen with an empty stored session id and waits until the server's
 * agreement text fills the content view, so the text is fetched for a user who has not signed in.
 */
package com.welteza.dudubike.activity;

import android.widget.TextView;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserAgreementActivityTest extends ServerTestCase {

    @Test
    public void showsTheServersTextEvenBeforeSigningIn() throws InterruptedException {
        PreferenceUtil.commitString("key_app_sid", "");
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        final TextView content = (TextView) activity.findViewById(R.id.tv_content);
        waitUntil(() -> content.getText().length() > 0);
    }
}
