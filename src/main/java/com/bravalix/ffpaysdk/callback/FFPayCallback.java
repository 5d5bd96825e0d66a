/*
 * Payment outcome: onSuccess gets the returned order, onFail an FFPaySDK code.
 */
package com.bravalix.ffpaysdk.callback;

import com.bravalix.ffpaysdk.vo.FFPayOrderVo;

public interface FFPayCallback {

    void onSuccess(FFPayOrderVo ffPayOrderVo);
    void onFail(int errCode);
}
