/*
 * Each report overwrites the stored value, so the store keeps only the latest id reported.
 */
package app.notify

import android.content.Context
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.listener.OnGetOaidListener

/**
 * Stores the device id that UMConfigure.getOaid reports under "device_id" in the "base" store.
 */
class OaidListener(context: Context) : OnGetOaidListener {
    override fun onGetOaid(oaid: String?) {
        // The safe call skips the write when mmkvWithID returns null.
        MMKV.mmkvWithID("base")?.encode("device_id", oaid)
    }
}
