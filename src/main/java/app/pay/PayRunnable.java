/*
 * Runs an Alipay payV2 call for the given order string. The result map is handed to AlipayHelper's
 * handler in a message with what set to 1.
 */
package app.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public final class PayRunnable implements Runnable {
    public final Activity activity;
    public final String orderInfo;

    public PayRunnable(Activity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {

        // payV2 blocks until the payment flow ends, so this runnable must run off the main thread.
        // Passing true asks the SDK to show its loading UI.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        AlipayHelper.handler.sendMessage(msg);

    }
}
