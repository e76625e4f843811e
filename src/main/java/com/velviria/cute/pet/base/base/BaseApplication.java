/*
 * Runs application start-up: onCreate publishes the instance through AppHolder.application,
 * initializes MMKV, then runs initThirdParty. MMKV must be initialized first because
 * initThirdParty reads the privacy-consent flag from the "base" store. Analytics pre-init always
 * runs. Full analytics, the default refresh header and footer, push and activity tracking start
 * only once consent has been stored.
 */
package com.velviria.cute.pet.base.base;

import android.app.Activity;
import android.app.Application;

import com.igexin.sdk.PushManager;
import com.velviria.cute.pet.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import app.holder.PlainRefreshHeaderCreator;
import app.holder.PlainRefreshFooterCreator;
import app.holder.AppHolder;
import app.holder.ActivityTracker;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public class BaseApplication extends Application {

    public static final int NONE = 0;

    public WeakReference<Activity> activityRef;

    public final void initThirdParty() {
        final String umKey = "YOUR_UMENG_APP_KEY";

        UMConfigure.preInit(this, umKey, R.id.INSTANCE.getChannel(this));

        MMKV mmkv = MMKV.mmkvWithID("base");
        // When mmkvWithID returns null, agreed is null and the checkNotNull below throws.
        Boolean agreed = mmkv == null ? null : mmkv.decodeBool("is_agree_privacy", false);
        Intrinsics.checkNotNull(agreed);
        if (agreed) {
            UMConfigure.init(this, umKey, R.id.INSTANCE.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            // 下拉刷新控件的样式
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(PlainRefreshHeaderCreator.INSTANCE);
            SmartRefreshLayout.setDefaultRefreshFooterCreator(PlainRefreshFooterCreator.INSTANCE);

            // 个推
            PushManager.getInstance().initialize(this);

            // Registered only with consent, so ActivityTracker gets no lifecycle events otherwise.
            registerActivityLifecycleCallbacks(new ActivityTracker(this));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 应用管理器
        AppHolder.application = this;

        // MMKV
        MMKV.initialize(this);

        // 第三方
        initThirdParty();
    }

}
