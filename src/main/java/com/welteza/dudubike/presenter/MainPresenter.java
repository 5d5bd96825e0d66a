/*
 * Declares the main screen's requests: bike types and nearby bikes, user info, location upload,
 * billing, unpaid orders and bike reservation.
 */
package com.welteza.dudubike.presenter;

public interface MainPresenter {

    void getBikeType();

    void getBikeList(String type,String lat,String lng);

    void getUserInfo();

    void submitLocation(String bikeId,String distance);

    void getBillingInfo();

    void getNotPayOrder();

    void submitAppointmentBike(String num);

    void submitCancelAppointmentBike(String num);
}
