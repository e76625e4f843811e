/*
 * Styles a span in the recharge screen with a fixed color. A tap opens a fixed protocol web page
 * in WebActivity.
 */
package home.ui.gold.callbacks;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velviria.cute.pet.base.utils.WebActivity;
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Explicit ClickableSpan used by GoldChargeActivity for protocol link.
 */
public final class GoldProtocolSpan extends ClickableSpan {

    public final GoldChargeActivity activity;

    public GoldProtocolSpan(GoldChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        // The address is fixed, so the page opens whatever the span's text says.
        WebActivity.start(activity, "https://pages.example/protocol/pet/android_atm_protocol.html");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        Intrinsics.checkNotNullParameter(ds, "ds");
        // The super call first applies the default link color and underline; the color is then
        // replaced and the underline stays.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#b79d89"));
    }
}
