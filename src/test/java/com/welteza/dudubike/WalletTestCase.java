package com.welteza.dudubike;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.welteza.dudubike.activity.LoginView;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.PreferenceUtil;

/**
 * The wallet tests' set-up: the stand-in server runs on the port of server_url, and a user is logged in through the app's
 * own requests (image code, SMS code, login), kept as the login screen keeps it.
 */
public abstract class WalletTestCase extends AppTestCase {

    protected static ModelUserInfo logIn(String phone) throws InterruptedException {
        backend.BackendServer.start(android.net.Uri.parse(
                RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        final Object[] result = new Object[1];
        LoginPresenterImpl presenter = new LoginPresenterImpl(new LoginView() {
            public void showDialogHint() {
            }

            public void cancelDialogHint() {
            }

            public void getAuthCodeSuccess(Object object) {
                result[0] = "code";
            }

            public void getAuthCodeFail(int errCode, String errMessage) {
            }

            public void loginSuccess(Object object) {
                result[0] = object;
            }

            public void loginFail(int errCode, String errMessage) {
            }
        });
        final boolean[] image = {false};
        HttpParameterUtil.getInstance().requestImgAuthCode("+86", phone, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                image[0] = true;
            }
        });
        waitUntil(() -> image[0]);
        presenter.getAuthCode("+86", phone, backend.BackendServer.lastCode(phone));
        waitUntil(() -> result[0] != null);
        presenter.login("+86", phone, backend.BackendServer.lastCode(phone), "");
        waitUntil(() -> result[0] instanceof ModelUserInfo);
        ModelUserInfo user = (ModelUserInfo) result[0];
        MyApplication.instance.setModelUserInfo(user);
        PreferenceUtil.commitString("key_app_sid", user.getSid());
        return user;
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

        public Message await(final int what) throws InterruptedException {
            waitUntil(() -> find(what) != null);
            return find(what);
        }

        private Message find(int what) {
            for (Message m : list) {
                if (m.what == what) {
                    return m;
                }
            }
            return null;
        }
    }
}
