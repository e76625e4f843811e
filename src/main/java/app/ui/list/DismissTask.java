/*
 * Wraps a BaseToastDialog so that its dismissal can be run as a Runnable, for example posted with
 * a delay.
 */
package app.ui.list;

import com.velviria.cute.pet.base.view.BaseToastDialog;

public final class DismissTask implements Runnable {

    public final BaseToastDialog dialog;

    public DismissTask(BaseToastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }

}
