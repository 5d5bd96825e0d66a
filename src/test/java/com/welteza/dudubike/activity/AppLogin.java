package com.welteza.dudubike.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteza.dudubike.AppTestCase;
import com.welteza.dudubike.MyApplication;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.PreferenceUtil;

import static org.junit.Assert.assertNotNull;

/**
 * Logs a user in through the app's own requests (image code, SMS code, login) against the running
 * stand-in server, and keeps the session as the login screen does.
 */
abstract class AppLogin extends AppTestCase {

    protected static ModelUserInfo logIn(String phone) throws InterruptedException {
        backend.BackendServer.start(18080);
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
        // Null when port 18080 is held by another process's stand-in (a parallel run).
        assertNotNull("no image code: the server on 18080 is not this run's", backend.BackendServer.lastCode(phone));
        presenter.getAuthCode("+86", phone, backend.BackendServer.lastCode(phone));
        waitUntil(() -> result[0] != null);
        presenter.login("+86", phone, backend.BackendServer.lastCode(phone), "");
        waitUntil(() -> result[0] instanceof ModelUserInfo);
        ModelUserInfo user = (ModelUserInfo) result[0];
        MyApplication.instance.setModelUserInfo(user);
        PreferenceUtil.commitString("key_app_sid", user.getSid());
        return user;
    }
}
