package com.welteza.dudubike;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteza.dudubike.activity.LoginView;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;
import com.welteza.dudubike.presenter.LoginPresenterImpl;
import com.welteza.dudubike.utils.PreferenceUtil;

import org.junit.Before;

/**
 * For the tests of issue 11's screens: starts the stand-in server and signs a user in through the
 * app's own requests (image code, SMS code, login), keeping the session as the login screen does.
 */
public abstract class DialogsTestCase extends AppTestCase {

    @Before
    public void startServer() {
        backend.BackendServer.start(18080);
    }

    protected static ModelUserInfo signIn(String phone) throws InterruptedException {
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
        PreferenceUtil.commitString("key_app_phone", user.getPhone());
        return user;
    }
}
