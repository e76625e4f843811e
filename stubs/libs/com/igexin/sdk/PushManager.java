// Stand-in for the Getui push SDK (not served here): it cannot reach the push service, so
// initialize does nothing and no client id or message arrives by itself.
package com.igexin.sdk;

import android.content.Context;

public final class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }
}
