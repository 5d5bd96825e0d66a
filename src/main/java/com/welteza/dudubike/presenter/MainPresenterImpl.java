/*
 * Sits between a MainView and a MainInteractorImpl. Each request method hands its arguments to the
 * interactor with this presenter as the listener. Each success or failure callback forwards the
 * result to the matching view method after checking that the view is not null. getBikeList(int)
 * builds a local sample list without touching the interactor.
 */
package com.welteza.dudubike.presenter;

import com.welteza.dudubike.activity.MainView;
import com.welteza.dudubike.interactor.MainInteractor;
import com.welteza.dudubike.interactor.MainInteractorImpl;
import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUserInfo;

import java.util.LinkedList;

public class MainPresenterImpl implements MainPresenter,
        MainInteractor.BikeListListener,MainInteractor.BikeTypeListener,
        MainInteractor.UserInfoListener,MainInteractor.LocationListener,
        MainInteractor.BillingInfoListener,MainInteractor.NotPayOrderListener,
        MainInteractor.AppointmentBikeListener,MainInteractor.CancelAppointmentBikeListener{

    private MainView mMainView;
    private MainInteractor mMainInteractor;

    /**
     * The interactor is created here, so one presenter drives one interactor.
     */
    public MainPresenterImpl(MainView mMainView) {
        this.mMainView = mMainView;
        mMainInteractor = new MainInteractorImpl();
    }

    /**
     * The list instance from the interactor is handed to the view as is.
     */
    @Override
    public void onBikeListSuccess(LinkedList<ModelBikeInfo> mList) {
        if(mMainView != null){
            mMainView.getBikeListSuccess(mList);
        }
    }

    @Override
    public void onBikeListFail(int errorCode, String error) {
        if(mMainView != null){
            mMainView.getBikeListFail(errorCode,error);
        }
    }

    @Override
    public void onBikeTypeSuccess(LinkedList<ModelBikeType> mList) {
        if(mMainView != null){
            mMainView.getBikeTypeSuccess(mList);
        }
    }

    @Override
    public void onBikeTypeFail(int errorCode, String error) {
        if(mMainView != null){
            mMainView.getBikeTypeFail(errorCode,error);
        }
    }

    /**
     * Registers this presenter as the listener, so the result arrives through onBikeTypeSuccess or
     * onBikeTypeFail.
     */
    @Override
    public void getBikeType() {
        mMainInteractor.getBikeType(this);
    }

    @Override
    public void getBikeList(String type,String lat,String  lng) {
        // Coordinates are passed on as strings without parsing or checks; the result returns
        // through onBikeListSuccess or onBikeListFail.
        mMainInteractor.getBikeList(type,lat,lng,this);

    }

    @Override
    public void getUserInfo() {
        mMainInteractor.getUserInfo(this);
    }

    @Override
    public void submitLocation(String bikeId, String distance) {
        mMainInteractor.submitLocation(bikeId,distance,this);
    }

    @Override
    public void getBillingInfo() {
        mMainInteractor.getBillingInfo(this);
    }

    @Override
    public void getNotPayOrder() {
        mMainInteractor.getNotPayOrder(this);
    }

    @Override
    public void submitAppointmentBike(String bikeId) {

    }

    @Override
    public void submitCancelAppointmentBike(String bikeId) {

    }

    @Override
    public void onUserInfoSuccess(ModelUserInfo userInfo) {
        if(mMainView != null){
            mMainView.getUserInfoSuccess(userInfo);
        }
    }

    @Override
    public void onUserInfoFail(int errorCode, String error) {
        if(mMainView != null){
            mMainView.getUserInfoFail(errorCode,error);
        }
    }

    /**
     * Builds a sample bike list locally, with no interactor call and no report to the view: type 1
     * gives 10 entries, type 0 gives 20, and any other value gives 5.
     */
    public LinkedList<ModelBikeInfo> getBikeList(int type){
        LinkedList<ModelBikeInfo> mList = new LinkedList<>();
        int size;
        if(type == 1){
            size = 10;
        }else if(type == 0){
            size = 20;
        }else{
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            // Entry i takes i as its id and i mod 3 as its second field, and both coordinates step
            // by 0.0001 per index. For i = 4 that gives "4", "1", "00004" and about 22.33274,
            // 113.33274, so the points form a short diagonal line.
            ModelBikeInfo bikeInfo = new ModelBikeInfo(""+i,""+i%3,
                    "0000"+i,"0000"+i,"描述",
                    22.33234+0.0001*i,113.33234+0.0001*i,
                    "","000111","0.5元/30分钟","0","0","1",
                    "2017-4-25","2017-4-25",null);
            mList.add(bikeInfo);
        }
        return mList;
    }

    /**
     * Location upload carries no payload, so success only notifies the view.
     */
    @Override
    public void onLocationSuccess() {
        if(mMainView != null){
            mMainView.submitLocationSuccess();
        }
    }

    @Override
    public void onLocationFail(int errorCode, String error) {
        if(mMainView != null){
            mMainView.submitLocationFail(errorCode,error);
        }
    }

    @Override
    public void onBillingInfoSuccess(ModelBillingOrder model) {
        if(mMainView != null){
            mMainView.getBillingInfoSuccess(model);
        }
    }

    @Override
    public void onBillingInfoFail(int errorCode, String error) {
        if(mMainView != null){
            mMainView.getBillingInfoFail(errorCode,error);
        }
    }

    /**
     * The unpaid-order lookup yields a ModelLockInfo rather than an order model, which is passed
     * to the view unchanged.
     */
    @Override
    public void onNotPayOrderSuccess( ModelLockInfo model) {
        if(mMainView != null){
            mMainView.getNotPayOrderSuccess(model);
        }
    }

    @Override
    public void onNotPayOrderFail(int errorCode, String error) {
        if(mMainView != null){
            mMainView.getNotPayOrderFail(errorCode,error);
        }
    }

    @Override
    public void onAppointmentBikeSuccess(Object obj) {

    }

    @Override
    public void onAppointmentBikeFail(int errorCode, String error) {

    }

    @Override
    public void onCancelAppointmentBikeSuccess(Object obj) {

    }

    @Override
    public void onCancelAppointmentBikeFail(int errorCode, String error) {

    }

}
