/*
 * Declares the login operations a view calls: code and session logins, requesting an auth code,
 * and lifecycle hooks.
 */
package com.welteza.dudubike.presenter;

public interface LoginPresenter {

    void login(String areaCode, String phone, String authCode,String cid);

    void sidLogin(String areaCode, String sid,String cid);

    void getAuthCode(String areaCode, String phone, String imgCode);

    void onDestroy();

    void onResume();
}
