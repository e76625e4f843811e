package app.holder

import android.app.Application
import android.content.Context

/**
 * Holds the running application so code without a context of its own can reach it.
 */
object AppHolder {

    /**
     * Set by BaseApplication.onCreate before anything reads it.
     */
    @JvmField
    var application: Application? = null

    /**
     * The application itself as a Context, so it can be cast to BaseApplication.
     */
    val appContext: Context?
        get() = application
}
