/*
 * Runs the main screen's network requests and delivers each reply to the listener for its kind.
 * Every public method saves its listener in a dedicated field, then asks the shared
 * HttpParameterUtil instance to send the request with this object's Handler as the reply target.
 * Replies arrive as Messages. MyHandler forwards them to disposeData, which picks a listener by
 * message code and casts obj to the type that listener expects. Each kind has only one slot, so
 * two overlapping requests of the same kind both report to the listener given last.
 */
package com.welteza.dudubike.interactor;

import android.os.Handler;
import android.os.Message;

import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUserInfo;
import com.welteza.dudubike.okhttp.HttpParameterUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class MainInteractorImpl implements MainInteractor {
    /**
     * Each field is set only by its own request method, and that method must run before a reply
     * with the matching code can be handled.
     */
    private BikeTypeListener mBikeTypeListener;
    private BikeListListener mBikeListListener;
    private UserInfoListener mUserInfoListener;
    private LocationListener mLocationListener;
    private BillingInfoListener mBillingInfoListener;
    private NotPayOrderListener mNotPayOrderListener;
    private AppointmentBikeListener mAppointmentBikeListener;
    private CancelAppointmentBikeListener mCancelAppointmentBikeListener;

    /**
     * Built with Handler's no-argument constructor, so this object must be created on a thread
     * that has a Looper, and callbacks run on that thread.
     */
    private MyHandler mHandler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private WeakReference<MainInteractorImpl> mImpl;

        public MyHandler(MainInteractorImpl mImpl) {
            this.mImpl = new WeakReference<>(mImpl);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A weak reference lets the interactor be collected while requests are in flight; late
            // replies are then dropped.
            if(mImpl.get()!=null){
                mImpl.get().disposeData(msg);
            }
        }
    }

    /**
     * A positive code means success and the matching negative code means failure for the same
     * request. For example, 111 carries the bike list in obj, while -111 carries the error code in
     * arg1 and the message String in obj. Codes not listed here are ignored.
     */
    private void disposeData(Message msg){
        switch (msg.what){
            //获取车型成功
            case 110:
                // This is a raw LinkedList cast, so element types are not checked here; obj must
                // really hold ModelBikeType items, or the failure appears only when the listener
                // reads them.
                mBikeTypeListener.onBikeTypeSuccess((LinkedList)msg.obj);
                break;
            //获取车型失败
            case -110:
                mBikeTypeListener.onBikeTypeFail(msg.arg1, (String) msg.obj);
                break;
            //获取车列表成功
            case 111:
                mBikeListListener.onBikeListSuccess((LinkedList)msg.obj);
                break;
            //获取车列表失败
            case -111:
                mBikeListListener.onBikeListFail(msg.arg1, (String) msg.obj);
                break;
            //获取用户信息成功
            case 112:
                mUserInfoListener.onUserInfoSuccess((ModelUserInfo)msg.obj);
                break;
            //获取用户信息失败
            case -112:
                mUserInfoListener.onUserInfoFail(msg.arg1, (String) msg.obj);
                break;
            // Location success carries no payload, and whatever obj holds is not passed on.
            case 119:
                mLocationListener.onLocationSuccess();
                break;
            case -119:
                mLocationListener.onLocationFail(msg.arg1, (String) msg.obj);
                break;
            //获取计费规则成功
            case 121:
                mBillingInfoListener.onBillingInfoSuccess((ModelBillingOrder)msg.obj);
                break;
            //获取计费规则失败
            case -121:
                mBillingInfoListener.onBillingInfoFail(msg.arg1, (String) msg.obj);
                break;
            //获取未支付订单成功
            case 122:
                mNotPayOrderListener.onNotPayOrderSuccess((ModelLockInfo)(msg.obj));
                break;
            //获取未支付订单失败
            case -122:
                mNotPayOrderListener.onNotPayOrderFail(msg.arg1, (String) msg.obj);
                break;
            //预约车辆成功
            case 136:
                // The reply's obj is not forwarded; the listener always receives an empty string.
                mAppointmentBikeListener.onAppointmentBikeSuccess("");
                break;
            //预约车辆失败
            case -136:
                mAppointmentBikeListener.onAppointmentBikeFail(msg.arg1, (String) msg.obj);
                break;
            //取消预约车辆成功
            case 137:
                mCancelAppointmentBikeListener.onCancelAppointmentBikeSuccess("");
                break;
            //取消预约车辆失败
            case -137:
                mCancelAppointmentBikeListener.onCancelAppointmentBikeFail(msg.arg1, (String) msg.obj);
                break;
        }
    }

    @Override
    public void getBikeType(BikeTypeListener listener) {
        mBikeTypeListener = listener;
        HttpParameterUtil.getInstance().requestBikeType(mHandler);
    }

    @Override
    public void getBikeList(String carStyle, String lat, String lng, BikeListListener listener) {
        mBikeListListener = listener;
        HttpParameterUtil.getInstance().requestBikeList(carStyle,lat,lng,mHandler);
    }

    @Override
    public void getUserInfo(UserInfoListener listener) {
        mUserInfoListener = listener;
        HttpParameterUtil.getInstance().requestUserInfo(mHandler);
    }

    @Override
    public void submitLocation(String bikeId, String distance, LocationListener listener) {
        mLocationListener = listener;
        HttpParameterUtil.getInstance().requestSubmitLocation(bikeId,distance,mHandler);
    }

    @Override
    public void getBillingInfo(BillingInfoListener listener) {
        mBillingInfoListener = listener;
        HttpParameterUtil.getInstance().requestBillingInfo(mHandler);
    }

    @Override
    public void getNotPayOrder(NotPayOrderListener listener) {
        mNotPayOrderListener = listener;
        HttpParameterUtil.getInstance().requestNotPayOrder(mHandler);
    }

    @Override
    public void submitAppointmentBike(String bikeId, AppointmentBikeListener listener) {
        mAppointmentBikeListener = listener;
        HttpParameterUtil.getInstance().requestAppointmentBike(bikeId,mHandler);
    }

    @Override
    public void submitCancelAppointmentBike(String bikeId, CancelAppointmentBikeListener listener) {
        mCancelAppointmentBikeListener = listener;
        HttpParameterUtil.getInstance().requestCancelAppointmentBike(bikeId,mHandler);
    }
}
