/*
 * Maps the shop's radio tabs onto the ViewPager2 pages: the eat tab shows page 0 and the scene tab
 * page 1. The notice tab opens no page; it shows a "coming soon" ShopBuyStateDialog without a
 * shadow background. The tab of the page still on screen is then checked again, so the notice tab
 * does not stay selected.
 */
package ui.shop.listener;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.core.BasePopupView;
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity;
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog;

import com.lxj.xpopup.core.PopupInfo;
import com.velviria.cute.pet.home.R;

public final class ShopTabListener implements RadioGroup.OnCheckedChangeListener {
	public final ShopActivity activity;

	public ShopTabListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.shopTypeEatRb) {
			((ViewPager2) this.activity.findViewById(R.id.shopVp2)).setCurrentItem(0);
		}
		else if (checkedId == R.id.shopTypeSceneRb) {
			((ViewPager2) this.activity.findViewById(R.id.shopVp2)).setCurrentItem(1);
		}
		else if (checkedId == R.id.shopTypeNoticeRb) {
			// Show the notice dialog, then put the selection back on the tab of the current page
			PopupInfo popupInfo = new PopupInfo();
			popupInfo.hasShadowBg = Boolean.FALSE;
			String message = this.activity.getString(R.string.home_shop_coming_soon);
			BasePopupView basePopupView = new ShopBuyStateDialog(this.activity, false, message, null, false, 0, 56);
			basePopupView.popupInfo = popupInfo;
			basePopupView.show();
			((RadioButton) this.activity.findViewById(R.id.shopTypeNoticeRb)).setChecked(false);
			((RadioButton) this.activity.findViewById(R.id.shopTypeEatRb)).setChecked(false);
			((RadioButton) this.activity.findViewById(R.id.shopTypeSceneRb)).setChecked(false);
			// All three buttons are cleared first, then only the current page's tab is checked
			// again. Checking it fires this listener once more, which just sets the pager to the
			// page it already shows.
			int currentItem = ((ViewPager2) this.activity.findViewById(R.id.shopVp2)).getCurrentItem();
			View selectedButton;
			if (currentItem != 0) {
				if (currentItem != 1) {
					// Pages other than 0 and 1 leave every tab unchecked.
					return;
				}
				selectedButton = this.activity.findViewById(R.id.shopTypeSceneRb);
			}
			else {
				selectedButton = this.activity.findViewById(R.id.shopTypeEatRb);
			}
			((RadioButton) selectedButton).setChecked(true);
		}
	}
}
