/*
 * Sends login and auth-code requests through the shared HttpParameterUtil instance and turns the
 * replies into listener callbacks. Each request method first stores its listener, then passes the
 * request along with an internal Handler. Replies come back as Messages, which disposeData routes
 * by code. Both login forms share one listener field, so any login reply goes to whichever
 * listener the latest call stored.
 */
package com.welteza.dudubike.interactor;

import android.os.Handler;
import android.os.Message;

import com.welteza.dudubike.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;

public class LoginInteractorImpl implements LoginInteractor {
    private LoginFinishedListener listener;
    private AuthCodeListener mAuthCodeListener;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so callbacks run on that thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private WeakReference<LoginInteractorImpl> mImpl;

        public MyHandler(LoginInteractorImpl mImpl) {
            this.mImpl = new WeakReference<>(mImpl);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets this object be collected while replies are pending; a reply
            // that arrives after that is dropped.
            if(mImpl.get()!=null){
                mImpl.get().disposeData(msg);
            }
        }
    }

    @Override
    public void login(String areacode,String phone, String authcode,String cid,LoginFinishedListener listener) {
        this.listener = listener;
        HttpParameterUtil.getInstance().requestLogin(areacode,"login",phone,authcode,"",mHandler);
    }

    @Override
    public void sidLogin(String areacode, String sid, String cid, LoginFinishedListener listener) {
        this.listener = listener;
        // Session login sends an empty phone and code and passes sid instead; the phone login
        // above does the reverse.
        HttpParameterUtil.getInstance().requestLogin(areacode,"sidLogin","","",sid,mHandler);
    }

    @Override
    public void getAuthCode(String areacode, String phone, String imgCode, AuthCodeListener listener) {
        this.mAuthCodeListener = listener;
        HttpParameterUtil.getInstance().requestValidationCode(areacode,phone,imgCode,mHandler);
    }

    private void disposeData(Message msg){
        switch (msg.what){
            //登录成功
            case 102:
                listener.onSuccess(msg.obj);
                break;
            //登录失败
            case -102:
                listener.onFail(msg.arg1, (String) msg.obj);
                break;
            //获取验证码成功
            case 105:
                mAuthCodeListener.onAuthCodeSuccess(msg.obj);
                break;
            //获取验证码失败
            case -105:
                mAuthCodeListener.onAuthCodeFail(msg.arg1, (String) msg.obj);
                break;
        }
    }
}
