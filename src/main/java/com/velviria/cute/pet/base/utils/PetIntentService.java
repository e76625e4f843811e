package com.velviria.cute.pet.base.utils;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.velviria.cute.pet.base.R$id;
import com.tencent.mmkv.MMKV;

import app.holder.ServiceHolder;
import app.pay.callback.PayResultCallback;

import e.r.b.o;

/**
 * Push callbacks; payload text is handed to the payment callback that App installs.
 */
public final class PetIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        o.e(clientid, "clientid");
        Log.e(TAG, o.l("onReceiveClientId -> clientid = ", clientid));

        // 保存推送 token
        MMKV mmkv = MMKV.i("base");
        if (mmkv != null) {
            mmkv.d("push_token", clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        R$id.logDebug("onReceiveMessageData:", String.valueOf(msg));

        o.c(msg);
        // These results are discarded; only the payload is used below.
        msg.getAppid();
        msg.getTaskId();
        msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        // A message with no payload is only logged and no callback runs.
        if (payload != null) {
            String text = new String(payload, e.w.a.a);
            R$id.logDebug("onReceiveMessageData", o.l("receiver payload = ", text));

            PayResultCallback callback = ServiceHolder.callback;
            // With no callback registered, the decoded text is dropped.
            if (callback != null) callback.notifyPay(context, text);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        R$id.logDebug("onNotificationMessageArrived:", String.valueOf(msg));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        R$id.logDebug("onNotificationMessageClicked:", String.valueOf(msg));
    }

}
