/*
 * Checks the in-app update download. The first test asks the server for the version update, passes
 * its URL to downLoadApk, and waits for an install intent. It then checks the intent's action, its
 * package-archive type and its provider authority, and that the named .apk file in the app's
 * downloads folder is not empty. The second test passes an empty URL and expects the failure toast
 * and no started activity.
 */
package com.welteza.dudubike.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteza.dudubike.ServerTestCase;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelVersionUpdate;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppInnerDownLoderTest extends ServerTestCase {

    @Test
    public void theServersPackageIsDownloadedAndHandedToTheInstaller() throws Exception {
        logIn("13900110031");
        final ModelVersionUpdate[] update = new ModelVersionUpdate[1];
        // The reply arrives on the main looper as message 125 carrying the update model, and other
        // codes are ignored.
        HttpParameterUtil.getInstance().requestVersionUpdate("1", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 125) {
                    update[0] = (ModelVersionUpdate) msg.obj;
                }
            }
        });
        waitUntil(() -> update[0] != null);
        // A plain activity is enough to serve as the context that starts the installer.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The name "dudubike" becomes the file dudubike.apk, as the check of the file below shows.
        AppInnerDownLoder.downLoadApk(activity, update[0].getUrl(), "dudubike");
        // The download finishes in the background, so the install intent is awaited.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A plain file URI has no authority, so this shows the archive is handed over through a
        // content provider.
        assertEquals("com.welteza.dudubike.fileprovider", install.getData().getAuthority());
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dudubike.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void noAddressMeansNoDownload() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppInnerDownLoder.downLoadApk(activity, "", "dudubike");
        idle();
        assertEquals(activity.getString(R.string.text_download_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
