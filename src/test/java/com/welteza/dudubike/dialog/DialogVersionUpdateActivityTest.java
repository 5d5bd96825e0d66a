/*
 * Checks the version-update dialogs. start() hands in a ModelVersionUpdate whose last two values
 * are a download address and a change note. The dialog shows the note. Update-now finishes with
 * code 97 and the address under "url", and later finishes with RESULT_CANCELED. The forced-update
 * screen ignores back and stays in the application's list of open activities.
 */
package com.welteza.dudubike.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.R;
import com.welteza.dudubike.model.ModelVersionUpdate;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogVersionUpdateActivityTest extends AppTestCase {

    private DialogVersionUpdateActivity start() {
        Bundle bundle = new Bundle();
        // Only the download address and the note are checked; the first three values are passed as
        // they stand.
        bundle.putSerializable("model", new ModelVersionUpdate(3, 0, "", "http://127.0.0.1:18080/download/new.apk", "faster maps"));
        return Robolectric.buildActivity(DialogVersionUpdateActivity.class, new Intent().putExtras(bundle)).setup().get();
    }

    @Test
    public void updateNowHandsTheDownloadAddressBackAsResult97() {
        DialogVersionUpdateActivity activity = start();
        assertEquals("faster maps", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        activity.findViewById(R.id.tv_comfirm).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(97, shadowOf(activity).getResultCode());
        // The address comes back unchanged in the result intent, so the caller gets exactly what
        // the model carried.
        assertEquals("http://127.0.0.1:18080/download/new.apk", shadowOf(activity).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void laterClosesWithoutAResult() {
        DialogVersionUpdateActivity activity = start();
        activity.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void forcedUpdateCannotBeLeftAndIsFoundByItsName() {
        DialogForceUpdateActivity activity = Robolectric.buildActivity(DialogForceUpdateActivity.class).setup().get();
        // onBackPressed is called directly; because the screen is still not finishing afterwards,
        // back is shown to be swallowed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        boolean found = false;
        for (Activity opened : MyApplication.instance.getActivitys()) {
            // An activity's toString begins with its class name, so a contains check finds the
            // screen among all open activities.
            found |= opened.toString().contains("DialogForceUpdateActivity");
        }
        assertTrue(found);
    }
}
