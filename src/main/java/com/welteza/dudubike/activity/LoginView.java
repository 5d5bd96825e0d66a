/*
 * Callbacks a login screen implements to show or hide a hint dialog and to receive the auth-code
 * and login results.
 */
package com.welteza.dudubike.activity;

public interface LoginView {

    void showDialogHint();

    void cancelDialogHint();

    void getAuthCodeSuccess(Object object);

    void getAuthCodeFail(int errCode, String errMessage);

    void loginSuccess(Object object);

    void loginFail(int errCode, String errMessage);
}
