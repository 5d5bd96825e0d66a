/*
 * Network request outcome: the response JSON text, or a failure reason.
 */
package com.bravalix.ffpaysdk.net;

public interface FFPayNetResultCallback {

    void onSuccess(String json);
    void onFail(String reason);
}
