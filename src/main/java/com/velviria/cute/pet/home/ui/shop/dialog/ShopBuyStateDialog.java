/*
 * Centred popup reporting a purchase or charge result. onCreate picks the success or failure icon
 * and text, then schedules a DismissRunnable on the main thread after one second. onDismiss acts
 * on the fields fixed at construction: it opens the gold charge screen for one error code and, on
 * success, sends refresh broadcasts locally and finishes the activity.
 */
package com.velviria.cute.pet.home.ui.shop.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lxj.xpopup.core.CenterPopupView;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.BuyGoodsModel;
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity;
import ui.shop.dialog.task.DismissRunnable;

public final class ShopBuyStateDialog extends CenterPopupView {
    public final Activity activity;
    public final boolean success;
    public final String message;
    public final BuyGoodsModel goods;
    public final boolean isCharge;
    public final int errorCode;

    public static final int DEFAULT_TYPE = 0x00;

    public ShopBuyStateDialog(Activity context, boolean success, String msg, BuyGoodsModel goods, boolean isCharge, int errorCode) {
        super(context);
        this.activity = context;
        this.success = success;
        this.message = msg;
        this.goods = goods;
        this.isCharge = isCharge;
        this.errorCode = errorCode;
    }

    // i 按位标记使用默认值：0x08 对应 goods，0x10 对应 isCharge，0x20 对应 errorCode
    public ShopBuyStateDialog(Activity activity, boolean success, String message, BuyGoodsModel goods, boolean isCharge, int errorCode, int i) {
        // For example, i = 0x18 replaces goods with null and isCharge with false but keeps
        // errorCode; the errorCode default is 200.
        this(activity, success, message, (i & 8) != 0 ? null : goods, (i & 16) != 0 ? false : isCharge, (i & 32) != 0 ? 200 : errorCode);
    }

    @Override
    public int getImplLayoutId() {
        return com.velviria.cute.pet.home.R.layout.dialog_shop_buy;
    }

    @Override
    public void onCreate() {
        // On success the passed message is ignored and a fixed success string is shown, choosing
        // the charge one when isCharge is set.
        if (success) {
            ((ImageView) findViewById(com.velviria.cute.pet.home.R.id.iv_buy_flag)).setImageResource(R.drawable.ic_buy_success);
            ((TextView) findViewById(com.velviria.cute.pet.home.R.id.tv_buy_msg)).setText(isCharge ? activity.getString(R.string.cute_charge_success) : activity.getString(R.string.cute_buy_success));
        } else {
            ((ImageView) findViewById(com.velviria.cute.pet.home.R.id.iv_buy_flag)).setImageResource(R.drawable.ic_buy_fail);
            ((TextView) findViewById(com.velviria.cute.pet.home.R.id.tv_buy_msg)).setText(message);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new DismissRunnable(this), 1000);
    }

    @Override
    public void onDismiss() {
        // 该错误码时跳转金币充值页
        if (errorCode == 47015) {
            activity.startActivity(new Intent(activity, GoldChargeActivity.class));
        }
        // The two update actions are sent on every success. The pet value action is sent only when
        // goods is known, with goods.getAdd_pet_value() under the "value" extra.
        if (success) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_info_action"));
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_gold_action"));
            if (goods != null) {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("buy_eat_success_action").putExtra("value", goods.getAdd_pet_value()));
            }
            // Only a successful result closes the activity; a failure leaves it open.
            activity.finish();
        }
    }
}
