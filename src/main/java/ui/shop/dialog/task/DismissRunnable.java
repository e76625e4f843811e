/*
 * Wraps a ShopBuyStateDialog so its dismissal can be posted or scheduled as a Runnable.
 */
package ui.shop.dialog.task;

import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog;

public final class DismissRunnable implements Runnable {
	public final ShopBuyStateDialog dialog;

	public DismissRunnable(ShopBuyStateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// dismiss the dialog
		dialog.dismiss();
	}
}
