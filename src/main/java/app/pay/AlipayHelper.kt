/*
 * Routes Alipay results, delivered as Handler messages on the main thread, to one shared
 * PayCallback. A message with what 1 carries a map in obj, which is scanned for its resultStatus
 * entry. 9000 calls onSuccess, 6001 calls onCancel, and any other or missing status calls
 * onFailure.
 */
package app.pay

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.velviria.cute.pet.base.R

/**
 * 支付宝支付帮助类
 */
object AlipayHelper {
    /**
     * 支付结果回调
     */
    var callback: PayCallback? = null

    /**
     * Bound to the main looper, so callback methods run on the UI thread; messages with any what
     * other than 1 are ignored, and a null callback drops the result.
     */
    @JvmField
    val handler: Handler = @SuppressLint("HandlerLeak") object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            R.id.logDebug("---alipay:", msg.toString())
            when (msg.what) {
                1 -> {
                    var resultStatus = ""
                    for ((key, value) in msg.obj as Map<String?, String?>) {
                        if (key == "resultStatus") {
                            resultStatus = value.toString()
                        }
                    }
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback?.onSuccess()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        callback?.onCancel()
                    } else {
                        callback?.onFailure()
                    }
                }
                else -> {}
            }
        }
    }

    interface PayCallback {
        fun onSuccess()
        fun onFailure()

        fun onCancel()
    }
}
