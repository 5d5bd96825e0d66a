/*
 * Passes login and auth-code requests from a LoginView to a LoginInteractorImpl, registering
 * itself as the listener, and forwards each result back to the view. After onDestroy clears the
 * view, late results are dropped instead of reaching a destroyed screen.
 */
package com.welteza.dudubike.presenter;

import com.welteza.dudubike.activity.LoginView;
import com.welteza.dudubike.interactor.LoginInteractor;
import com.welteza.dudubike.interactor.LoginInteractorImpl;

public class LoginPresenterImpl implements LoginPresenter,LoginInteractor.LoginFinishedListener,LoginInteractor.AuthCodeListener {

    private LoginView loginView;
    private LoginInteractor loginInteractor;

    /**
     * Each presenter creates its own interactor; only the view is supplied from outside.
     */
    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        loginInteractor = new LoginInteractorImpl();
    }


    @Override
    public void onSuccess(Object object) {
        if (loginView != null) {
            loginView.loginSuccess(object);
        }
    }

    @Override
    public void onFail(int errorCode, String error) {
        if (loginView != null) {
            loginView.loginFail(errorCode,error);
        }
    }

    @Override
    public void login(String areaCode, String phone, String authCode,String cid) {
        // Both login paths report through onSuccess and onFail, so the view cannot tell from the
        // callback which path finished.
        loginInteractor.login(areaCode,phone, authCode, cid, this);
    }

    @Override
    public void sidLogin(String areaCode, String sid,String cid) {
        loginInteractor.sidLogin(areaCode,sid, cid, this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void getAuthCode(String areaCode, String phone, String imgCode) {
        loginInteractor.getAuthCode(areaCode,phone,imgCode, this);
    }

    @Override
    public void onDestroy() {
        // The null checks in every callback depend on this; nothing is called on the interactor
        // here, so a request already in flight still completes.
        loginView = null;
    }

    @Override
    public void onAuthCodeSuccess(Object object) {
        if(loginView != null){
            loginView.getAuthCodeSuccess(object);
        }
    }

    @Override
    public void onAuthCodeFail(int errorCode,String error) {
        if(loginView != null){
            loginView.getAuthCodeFail(errorCode,error);
        }
    }
}
