package ui.shop.listener;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupType;
import com.velviria.cute.pet.home.ui.shop.activity.ShopActivity;
import com.velviria.cute.pet.home.ui.shop.dialog.ShopBuyStateDialog;

import com.lxj.xpopup.core.PopupInfo;

/**
 * Maps the shop tab radio buttons to pages of the activity's ViewPager2. The third button shows a
 * notice and never keeps its selection.
 */
public final class ShopTabListener implements RadioGroup.OnCheckedChangeListener {
	public final ShopActivity activity;

	public ShopTabListener(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the first two ids move the pager, to pages 0 and 1. Any other id does nothing.
		if (checkedId == 2131296868) {
			((ViewPager2) this.activity.findViewById(2131296883)).setCurrentItem(0);
		}
		else if (checkedId == 2131296880) {
			((ViewPager2) this.activity.findViewById(2131296883)).setCurrentItem(1);
		}
		else if (checkedId == 2131296878) {
			// Show the notice dialog, then put the selection back on the tab of the current page
			PopupInfo popupInfo = new PopupInfo();
			popupInfo.hasShadowBg = Boolean.FALSE;
			String message = this.activity.getString(2131755186);
			BasePopupView basePopupView = new ShopBuyStateDialog(this.activity, false, message, null, false, 0, 56);
			PopupType popupType = PopupType.Center;
			basePopupView.popupInfo = popupInfo;
			basePopupView.show();
			((RadioButton) this.activity.findViewById(2131296878)).setChecked(false);
			((RadioButton) this.activity.findViewById(2131296868)).setChecked(false);
			((RadioButton) this.activity.findViewById(2131296880)).setChecked(false);
			int currentItem = ((ViewPager2) this.activity.findViewById(2131296883)).getCurrentItem();
			View selectedButton;
			if (currentItem != 0) {
				if (currentItem != 1) {
					// If the pager is on a page other than 0 or 1, all three buttons stay
					// unchecked.
					return;
				}
				selectedButton = this.activity.findViewById(2131296880);
			}
			else {
				selectedButton = this.activity.findViewById(2131296868);
			}
			((RadioButton) selectedButton).setChecked(true);
		}
	}
}
