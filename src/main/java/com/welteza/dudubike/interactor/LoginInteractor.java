/*
 * Declares the asynchronous login contract: callers request an auth code, or log in by phone code
 * or by session id, and later learn the outcome through the matching listener's success or fail
 * callback.
 */
package com.welteza.dudubike.interactor;

public interface LoginInteractor {
    interface AuthCodeListener{
        void onAuthCodeSuccess(Object obj);
        void onAuthCodeFail(int responseCode,String describe);
    }

    interface LoginFinishedListener {
        void onSuccess(Object obj);
        void onFail(int responseCode,String describe);
    }

    void login(String areacode,String phone, String authcode,String cid,LoginFinishedListener listener);

    void getAuthCode(String areacode,String phone,String imgcode,AuthCodeListener listener);

    void sidLogin(String areacode,String sid,String cid,LoginFinishedListener listener);
}
