package app.ui.route;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupType;
import com.velviria.cute.pet.base.R$id;
import com.velviria.cute.pet.home.model.AppUpdateModel;
import com.velviria.cute.pet.home.ui.mine.dialog.UpdateDialog;
import com.tencent.mmkv.MMKV;

import d.j.b.d.c_2;

import e.r.b.o;

/**
 * Shared through instance. It compares the server version with the installed versionCode and
 * stores the outcome under "home_have_update".
 */
public final class AppUpdateChecker {
	public static final AppUpdateChecker instance = new AppUpdateChecker();

	public final void checkUpdate(Activity activity, AppUpdateModel updateModel, boolean toastUnNeedUpdate) {
		o.e(activity, "context");
		o.e(updateModel, "appUpdateModel");
		if (!TextUtils.isEmpty(updateModel.getLink())) {
			int version = updateModel.getVersion();
			o.e(activity, "context");
			// Stays 0 if the package info can't be read, so any positive server version then
			// counts as newer.
			int localVersion = 0;
			try {
				PackageManager packageManager = activity.getPackageManager();
				Integer versionCode = null;
				PackageInfo packageInfo = packageManager == null ? null : packageManager.getPackageInfo(activity.getPackageName(), 0);
				if (packageInfo != null) {
					versionCode = packageInfo.versionCode;
				}
				o.c(versionCode);
				localVersion = versionCode;
			}
			catch (Exception e2) {
				Log.e("VersionInfo", "Exception", e2);
			}
			if (version > localVersion) {
				MMKV mmkv = MMKV.i("home");
				if (mmkv != null) {
					mmkv.e("home_have_update", true);
				}
				c_2 popupInfo = new c_2();
				// A forced update sets both popup flags to false; an optional update sets them to
				// true.
				popupInfo.b = !updateModel.is_force();
				popupInfo.a = !updateModel.is_force();
				BasePopupView basePopupView = new UpdateDialog(activity, updateModel);
				PopupType popupType = PopupType.Center;
				basePopupView.a_4 = popupInfo;
				basePopupView.n();
				return;
			}
		}
		// Reached when the link is empty or the server version is not newer. The flag is cleared,
		// and the toast shows only on request.
		if (toastUnNeedUpdate) {
			R$id.showToast(activity, activity.getString(2131755044));
		}
		MMKV mmkv = MMKV.i("home");
		if (mmkv != null) {
			mmkv.e("home_have_update", false);
		}
	}
}
