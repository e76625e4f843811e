package app.pay.callback;

import android.content.Context;

/**
 * Receives the payment outcome as a string, with the context to act on it.
 */
public interface PayResultCallback {

    /**
     * 支付结果通知
     * @param result 支付结果信息
     */
    public void notifyPay(Context context,String result);

}
