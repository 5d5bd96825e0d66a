package com.welteza.dudubike;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.okhttp.OkHttpUtil;
import com.welteza.dudubike.utils.PreferenceUtil;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The set-up of the tests that need a user: the stand-in server runs on the port of server_url, and
 * a user is logged in through the app's own requests (image code, SMS code, login), kept as the
 * login screen keeps it. Replies collects the answers to a test's own requests; hold keeps the
 * answers to chosen requests back.
 */
public abstract class LoginTestCase extends AppTestCase {

    protected static void startServer() {
        backend.BackendServer.start(android.net.Uri.parse(
                RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
    }

    /** Logs the user in and keeps the session; fails on a refusal or when the port's stand-in is another run's. */
    protected static ModelUserInfo logIn(String phone) throws InterruptedException {
        return logIn("+86", phone);
    }

    protected static ModelUserInfo logIn(String countryCode, String phone) throws InterruptedException {
        startServer();
        Replies replies = new Replies();
        HttpParameterUtil.getInstance().requestImgAuthCode(countryCode, phone, replies);
        replies.await(149);
        assertNotNull("no image code: the stand-in on the port of server_url is not this run's",
                backend.BackendServer.lastCode(phone));
        HttpParameterUtil.getInstance().requestValidationCode(countryCode, phone, backend.BackendServer.lastCode(phone), replies);
        replies.await(105);
        HttpParameterUtil.getInstance().requestLogin(countryCode, "login", phone, backend.BackendServer.lastCode(phone), "", replies);
        ModelUserInfo user = (ModelUserInfo) replies.await(102).obj;
        MyApplication.instance.setModelUserInfo(user);
        PreferenceUtil.commitString("key_app_sid", user.getSid());
        PreferenceUtil.commitString("key_app_phone", user.getPhone());
        return user;
    }

    private static OkHttpClient plainClient;
    private static final AtomicInteger heldCalls = new AtomicInteger();
    private static final List<CountDownLatch> gates = new java.util.ArrayList<>();

    /**
     * Holds back the answers to the named requests (as "userInfo") until the returned gate opens,
     * as a slow network would. After the test every gate opens and the app's client is back.
     */
    protected static CountDownLatch hold(String... names) {
        final List<String> held = Arrays.asList(names);
        final CountDownLatch gate = new CountDownLatch(1);
        gates.add(gate);
        OkHttpUtil http = OkHttpUtil.getInstance();
        plainClient = plainClient == null ? http.mOkHttpClient : plainClient;
        http.mOkHttpClient = http.mOkHttpClient.newBuilder().addInterceptor(chain -> {
            List<String> path = chain.request().url().pathSegments();
            if (held.contains(path.get(path.size() - 1))) {
                heldCalls.incrementAndGet();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                } finally {
                    heldCalls.decrementAndGet();
                }
            }
            return chain.proceed(chain.request());
        }).build();
        return gate;
    }

    /** Waits until every request but the held ones has its answer, and hands the answers over. */
    protected static void awaitAllButHeld() throws InterruptedException {
        final Dispatcher calls = OkHttpUtil.getInstance().mOkHttpClient.dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == heldCalls.get());
        idle();
    }

    @After
    public void releaseHeld() {
        for (CountDownLatch gate : gates) {
            gate.countDown();
        }
        gates.clear();
        if (plainClient != null) {
            OkHttpUtil.getInstance().mOkHttpClient = plainClient;
            plainClient = null;
        }
    }

    /** The next screen this activity started, waiting for it while replies arrive and the screen's timers run. */
    protected static Intent nextStarted(final Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Collects the replies a request hands to its Handler. */
    protected static class Replies extends Handler {
        public final java.util.List<Message> list = new java.util.ArrayList<>();

        public Replies() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            list.add(Message.obtain(msg));
        }

        /**
         * Waits for the answer to a request; a failure answer (-what) fails at once with its text.
         * Waits up to 30 s: the first request of a test JVM loads the whole network stack.
         */
        public Message await(final int what) throws InterruptedException {
            if (!AppTestCase.await(() -> answered(what), 30)) {
                throw new AssertionError("no reply " + what + " (got " + list.size() + " other replies)");
            }
            assertNotNull(String.valueOf(find(-what) == null ? null : find(-what).obj), find(what));
            return find(what);
        }

        /** Whether the answer to a request, or its failure answer, has come. */
        public boolean answered(int what) {
            return find(what) != null || find(-what) != null;
        }

        public Message find(int what) {
            for (Message m : list) {
                if (m.what == what) {
                    return m;
                }
            }
            return null;
        }
    }
}
