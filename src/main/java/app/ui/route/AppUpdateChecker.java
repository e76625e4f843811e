/*
 * Decides whether a newer build is offered and records the answer. It compares the server's
 * version number with the installed version code and shows an update popup when the server's
 * number is higher. Otherwise it stores false under the same MMKV flag and can show a toast saying
 * the app is current.
 */
package app.ui.route;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.home.model.AppUpdateModel;
import com.velviria.cute.pet.home.ui.mine.dialog.UpdateDialog;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;
import com.velviria.cute.pet.home.R;

public final class AppUpdateChecker {
	/**
	 * Shared single instance; the class has no instance fields, so one object serves every caller.
	 */
	public static final AppUpdateChecker instance = new AppUpdateChecker();

	public final void checkUpdate(Activity activity, AppUpdateModel updateModel, boolean toastUnNeedUpdate) {
		Intrinsics.checkNotNullParameter(activity, "context");
		Intrinsics.checkNotNullParameter(updateModel, "appUpdateModel");
		if (!TextUtils.isEmpty(updateModel.getLink())) {
			int version = updateModel.getVersion();
			int localVersion = 0;
			try {
				PackageManager packageManager = activity.getPackageManager();
				Integer versionCode = null;
				PackageInfo packageInfo = packageManager == null ? null : packageManager.getPackageInfo(activity.getPackageName(), 0);
				if (packageInfo != null) {
					versionCode = packageInfo.versionCode;
				}
				// A null package info leaves versionCode null, so this check throws and the catch
				// below keeps localVersion at 0.
				Intrinsics.checkNotNull(versionCode);
				localVersion = versionCode;
			}
			catch (Exception e2) {
				Log.e("VersionInfo", "Exception", e2);
			}
			// Example: server version 12 against installed 11 shows the dialog, while 11 against
			// 11 falls through to the "already latest" path. If the lookup failed, localVersion is
			// 0, so any positive server version counts as newer.
			if (version > localVersion) {
				MMKV mmkv = MMKV.mmkvWithID("home");
				if (mmkv != null) {
					mmkv.encode("home_have_update", true);
				}
				PopupInfo popupInfo = new PopupInfo();
				// A forced update can't be closed by tapping outside or pressing back.
				popupInfo.isDismissOnTouchOutside = !updateModel.is_force();
				popupInfo.isDismissOnBackPressed = !updateModel.is_force();
				BasePopupView basePopupView = new UpdateDialog(activity, updateModel);
				basePopupView.popupInfo = popupInfo;
				basePopupView.show();
				return;
			}
		}
		// Also reached when the link is empty, whatever the version numbers are.
		if (toastUnNeedUpdate) {
			id.INSTANCE.showToast(activity, activity.getString(R.string.update_already_latest));
		}
		MMKV mmkv = MMKV.mmkvWithID("home");
		if (mmkv != null) {
			mmkv.encode("home_have_update", false);
		}
	}
}
