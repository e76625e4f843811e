package app.pay.callback;

import android.content.Context;

/**
 * Receives a push message's payload as a string, with the context to act on it.
 */
public interface PushPayloadCallback {

    /**
     * 推送消息通知
     * @param result 推送消息内容
     */
    public void onPushPayload(Context context,String result);

}
