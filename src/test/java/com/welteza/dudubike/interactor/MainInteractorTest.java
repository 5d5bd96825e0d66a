package com.welteza.dudubike.interactor;

import com.welteza.dudubike.LoginTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The main screen's requests through the interactor: each reply reaches the listener of its kind. */
public class MainInteractorTest extends LoginTestCase {

    /** Held by the test: the interactor's handler keeps only a weak reference to it. */
    private MainInteractorImpl interactor;

    @Test
    public void aSubmittedLocationReachesItsListener() throws InterruptedException {
        logIn("13900001901");
        final String[] outcome = {null};
        interactor = new MainInteractorImpl();
        interactor.submitLocation("1", "120", new MainInteractor.LocationListener() {
            @Override
            public void onLocationSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onLocationFail(int responseCode, String msg) {
                outcome[0] = msg;
            }
        });
        waitUntil(() -> outcome[0] != null);
        assertEquals("success", outcome[0]);
    }
}
