/*
 * Centered XPopup whose body plays an animated PNG loaded from the pet_loading resource;
 * BaseActivity.showLoadingDialog creates and shows it.
 */
package com.velviria.cute.pet.base.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.lxj.xpopup.core.CenterPopupView;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import com.velviria.cute.pet.home.R;

public final class BaseLoadingDialog extends CenterPopupView {

    public BaseLoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pet_dialog_base_loading;
    }

    @Override
    public void onCreate() {
        // onCreate runs after the layout from getImplLayoutId is inflated, so loadingIconIV can be
        // found here; the drawable streams its frames from the resource through the loader.
        ResourceStreamLoader loader = new ResourceStreamLoader(getContext(), R.drawable.pet_loading);
        APNGDrawable apngDrawable = new APNGDrawable(loader);
        ((ImageView) findViewById(R.id.loadingIconIV)).setImageDrawable(apngDrawable);
    }
}
