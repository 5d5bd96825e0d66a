/*
 * Declares the main-screen data contract. Each request method pairs with one listener interface:
 * its success method receives the parsed result, and its fail method receives a response code and
 * a message. Callers start a request and get the outcome later, on the implementation's handler
 * thread.
 */
package com.welteza.dudubike.interactor;

import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUserInfo;

import java.util.LinkedList;

public interface MainInteractor {

    interface BikeTypeListener{
        void onBikeTypeSuccess(LinkedList<ModelBikeType> obj);
        void onBikeTypeFail(int responseCode, String describe);
    }

    interface BikeListListener{
        void onBikeListSuccess(LinkedList<ModelBikeInfo> obj);
        void onBikeListFail(int responseCode, String describe);
    }

    interface UserInfoListener{
        void onUserInfoSuccess(ModelUserInfo obj);
        void onUserInfoFail(int responseCode,String msg);
    }

    /**
     * Success carries no data, so callers learn only that the submission was accepted.
     */
    interface LocationListener{
        void onLocationSuccess();
        void onLocationFail(int responseCode,String msg);
    }

    interface BillingInfoListener{
        void onBillingInfoSuccess(ModelBillingOrder obj);
        void onBillingInfoFail(int responseCode,String msg);
    }

    interface NotPayOrderListener{
        void onNotPayOrderSuccess(ModelLockInfo obj);
        void onNotPayOrderFail(int responseCode,String msg);
    }

    /**
     * In MainInteractorImpl, both the appointment and the cancel-appointment success calls pass an
     * empty string, so callers get no server data from obj.
     */
    interface AppointmentBikeListener{
        void onAppointmentBikeSuccess(Object obj);
        void onAppointmentBikeFail(int responseCode,String msg);
    }

    interface CancelAppointmentBikeListener{
        void onCancelAppointmentBikeSuccess(Object obj);
        void onCancelAppointmentBikeFail(int responseCode,String msg);
    }

    void getBikeType(BikeTypeListener listener);

    /**
     * Coordinates are passed as Strings and forwarded unchanged to the request.
     */
    void getBikeList(String carStyle, String lat, String lng, BikeListListener listener);

    void getUserInfo(UserInfoListener listener);

    void submitLocation(String bikeId, String distance, LocationListener listener);

    void getBillingInfo(BillingInfoListener listener);

    void getNotPayOrder(NotPayOrderListener listener);

    void submitAppointmentBike(String bikeId, AppointmentBikeListener listener);

    void submitCancelAppointmentBike(String bikeId, CancelAppointmentBikeListener listener);
}
