/*
 * Base for the app's activities. onCreate hides any support action bar, locks portrait, and lets
 * content draw under translucent status and navigation bars with dark status-bar icons.
 * showLoadingDialog and dismissLoadingDialog work together through the loadingDialog field.
 */
package com.velviria.cute.pet.base.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.velviria.cute.pet.base.view.BaseLoadingDialog;


public class BaseActivity extends AppCompatActivity {

    /**
     * Holds the popup from the latest showLoadingDialog call, and stays null until one has been
     * shown.
     */
    public CenterPopupView loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // 竖向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;

        getWindow().addFlags(flags);

        // 状态栏 字体颜色
        View decorView = getWindow().getDecorView();
        // setSystemUiVisibility replaces the flags rather than adding to them, so these two are
        // the whole set; LAYOUT_FULLSCREEN places content behind the status bar.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public final void showLoadingDialog() {
        // 弹窗配置
        PopupInfo popupInfo = new PopupInfo();
        // The chained assignment sets both options to false, so the back key doesn't close the
        // spinner and no dimmed backdrop is drawn.
        popupInfo.isDismissOnBackPressed = popupInfo.hasShadowBg = Boolean.FALSE;
        BaseLoadingDialog dialog = new BaseLoadingDialog(this);
        dialog.popupInfo = popupInfo;
        dialog.show();

        loadingDialog = dialog;
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

}
