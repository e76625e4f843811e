// Stand-in for the Alipay SDK (not served here): payV2 always answers unpaid (resultStatus "6001",
// as when the user leaves the payment).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showPayLoading are ignored here, unlike Alipay's SDK, which pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Payment cancelled: Alipay is not available here");
        result.put("result", "");
        return result;
    }
}
