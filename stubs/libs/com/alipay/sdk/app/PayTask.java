// Stand-in for the Alipay SDK (not served here): payV2 answers unpaid (resultStatus "6001", as
// when the user leaves the payment) unless a test set another answer with setNextResultForTest,
// which is used once.
package com.alipay.sdk.app;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result;
        synchronized (PayTask.class) {
            result = nextResult;
            nextResult = null;
        }
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("memo", "Payment cancelled: Alipay is not available here");
            result.put("result", "");
        }
        return result;
    }

    /** For tests only: the answer the next payV2 call gives. */
    @VisibleForTesting
    public static void setNextResultForTest(Map<String, String> result) {
        synchronized (PayTask.class) {
            nextResult = result;
        }
    }
}
