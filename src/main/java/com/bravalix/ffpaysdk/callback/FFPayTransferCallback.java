/*
 * Listener for startTransfer; onFail receives an FFPaySDK result code.
 */
package com.bravalix.ffpaysdk.callback;

public interface FFPayTransferCallback {

    void onSuccess();
    void onFail(int errCode);
}
