/*
 * Runs once the tap window has closed and reports one or two counted taps to the guard's callback.
 * It then clears the count it shares with the guard.
 */
package app.pay;

public final class ClickCountResetTask implements Runnable {
    public final DoubleTapGuard owner;

    public ClickCountResetTask(DoubleTapGuard doubleTapGuard) {
        this.owner = doubleTapGuard;
    }

    @Override
    public final void run() {
        // A count of three or more matches neither branch, so those taps are dropped.
        if (owner.clickCount == 1) {
            owner.callback.onSingleTap();
        } else if (owner.clickCount == 2) {
            owner.callback.onDoubleTap();
        }
        owner.clickCount = 0;
    }
}
