/*
 * Declares the results a main map screen receives, in six success and fail pairs covering bike
 * types, the bike list, the user, location submission, billing and unpaid orders. Each success
 * method takes the loaded data as a LinkedList or a model object, except submitLocationSuccess,
 * which takes nothing.
 */
package com.welteza.dudubike.activity;

import com.welteza.dudubike.model.ModelBikeInfo;
import com.welteza.dudubike.model.ModelBikeType;
import com.welteza.dudubike.model.ModelBillingOrder;
import com.welteza.dudubike.model.ModelLockInfo;
import com.welteza.dudubike.model.ModelUserInfo;

import java.util.LinkedList;

/**
 * Callbacks a main map screen implements. Failures carry an error code and message.
 */
public interface MainView {

    void getBikeTypeSuccess(LinkedList<ModelBikeType> mList);

    void getBikeTypeFail(int errorCode, String error);

    void getBikeListSuccess(LinkedList<ModelBikeInfo> mList);

    void getBikeListFail(int errorCode, String error);

    void getUserInfoSuccess(ModelUserInfo userInfo);

    void getUserInfoFail(int errorCode, String error);

    void submitLocationSuccess();

    void submitLocationFail(int errorCode, String error);

    void getBillingInfoSuccess(ModelBillingOrder billingOrder);

    void getBillingInfoFail(int errorCode, String error);

    /**
     * An unpaid order is delivered as lock info, not as a billing order.
     */
    void getNotPayOrderSuccess(ModelLockInfo lockInfo);

    void getNotPayOrderFail(int errorCode, String error);
}
