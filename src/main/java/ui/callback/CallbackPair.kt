/*
 * Adapts two lambdas to DoubleTapGuard.TapCallback; DoubleTapGuard decides which one a tap
 * reaches.
 */
package ui.callback

import app.pay.DoubleTapGuard

/**
 * Hands a single tap to the first function and a double tap to the second.
 */
class CallbackPair(val singleTap: () -> Unit, val doubleTap: () -> Unit) : DoubleTapGuard.TapCallback {
    override fun onSingleTap() {
        singleTap()
    }

    override fun onDoubleTap() {
        doubleTap()
    }
}
