package com.velviria.cute.pet;

import com.velviria.cute.pet.base.base.BaseApplication;
import com.tencent.mmkv.MMKV;

import app.notify.NotificationHandler;
import app.holder.ServiceHolder;

/**
 * Runs the shared base setup first, then installs the callback that push payloads are handed to.
 */
public final class App extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        MMKV mmkv = MMKV.mmkvWithID("base");
        if (mmkv != null) {
            mmkv.encode("is_test_url", false);
        }

        // PetIntentService reads this field for every payload, so it must be set before one can
        // arrive.
        ServiceHolder.callback = new NotificationHandler();
    }

}
