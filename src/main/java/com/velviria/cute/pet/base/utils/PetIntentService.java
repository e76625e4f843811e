/*
 * Receives callbacks from the push SDK service. The client id is saved as push_token in the "base"
 * MMKV store. A transmitted message's payload bytes are decoded as UTF-8 and passed, with the
 * context, to ServiceHolder.callback, which App installs at start-up. The remaining callbacks only
 * log or do nothing.
 */
package com.velviria.cute.pet.base.utils;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.velviria.cute.pet.base.R;
import com.tencent.mmkv.MMKV;

import app.holder.ServiceHolder;
import app.pay.callback.PushPayloadCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Push callbacks; payload text is handed to the push payload callback that App installs.
 */
public final class PetIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Throws on a null client id before it is logged or stored.
        Intrinsics.checkNotNullParameter(clientid, "clientid");
        Log.e(TAG, "onReceiveClientId -> clientid = " + clientid);

        // 保存推送 token
        MMKV mmkv = MMKV.mmkvWithID("base");
        // If the store can't be opened, the id is not saved.
        if (mmkv != null) {
            mmkv.encode("push_token", clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        R.id.INSTANCE.logDebug("onReceiveMessageData:", String.valueOf(msg));

        // The log above tolerates null through String.valueOf; this check throws for a null
        // message before any of its fields are read.
        Intrinsics.checkNotNull(msg);
        msg.getAppid();
        msg.getTaskId();
        msg.getMessageId();
        byte[] payload = msg.getPayload();
        msg.getPkgName();
        msg.getClientId();

        if (payload != null) {
            String text = new String(payload, Charsets.UTF_8);
            R.id.INSTANCE.logDebug("onReceiveMessageData", "receiver payload = " + text);

            // Read once into a local; with no callback installed, the decoded text is only logged.
            PushPayloadCallback callback = ServiceHolder.callback;
            if (callback != null) callback.onPushPayload(context, text);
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
        R.id.INSTANCE.logDebug("onNotificationMessageArrived:", String.valueOf(msg));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        R.id.INSTANCE.logDebug("onNotificationMessageClicked:", String.valueOf(msg));
    }

}
