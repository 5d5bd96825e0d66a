/*
 * Listener for startMvPayToShop; onFail receives an FFPaySDK result code.
 */
package com.bravalix.ffpaysdk.callback;

public interface FFPayMvToShopCallback {

    void onSuccess();
    void onFail(int errCode);
}
