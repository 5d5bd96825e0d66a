package com.welteza.dudubike;

import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import org.junit.After;
import org.junit.Before;

import java.util.List;

/**
 * Set-up of the unlock and ride screens' tests: the device of MainMapTestCase and a rider who may
 * ride (signed in through the app's own requests, deposit paid, real name verified), and a bike
 * free for the rider near the device.
 */
public abstract class RideTestCase extends MainMapTestCase {

    private static int sRider = 0;

    protected String phone;
    protected ModelBikeInfo bike;

    @Before
    public void setUpRider() throws InterruptedException {
        // The stand-in answers on a fixed port; while another test run on this machine holds it,
        // the sign-in codes go to that run, so wait for the port and try again.
        for (int i = 0; ; i++) {
            // A new phone, unique also against a server that outlives this run.
            phone = String.format("137%08d", (System.nanoTime() / 1000 + ++sRider) % 100000000L);
            try {
                logIn(phone);
                break;
            } catch (AssertionError refused) {
                if (i == 40) {
                    throw new AssertionError("could not sign in at the stand-in server", refused);
                }
                Thread.sleep(3000);
            }
        }
        // Deposit through a payment order the test marks paid, then the real-name check.
        HttpParameterUtil.getInstance().requestPayParams("99", "0", "", "WeChat", "deposit", handler);
        waitUntil(() -> handler.answered(140));
        backend.ProviderNotice.payLastOrder(phone);
        HttpParameterUtil.getInstance().requestRealnameAuthentication("Rider", "110101199001011234", handler);
        reply(118);
        HttpParameterUtil.getInstance().requestBikeList("", "" + LAT, "" + LNG, handler);
        @SuppressWarnings("unchecked")
        List<ModelBikeInfo> list = (List<ModelBikeInfo>) reply(111).obj;
        for (ModelBikeInfo item : list) {
            if (item.getTypeStatus() == 0 && bike == null) {
                bike = item;
            }
        }
        messages.clear();
    }

    /** Ends whatever ride the test left open, so the bike is free for the next tests. */
    @After
    public void endRide() throws InterruptedException {
        messages.clear();
        HttpParameterUtil.getInstance().requestBikeLock("", "0", "", "", handler);
        await(() -> handler.answered(114), 10);
    }
}
