/*
 * Groups stateless app-wide helpers in nested objects, reached as R.id.name. Response checking
 * turns a non-200 code into an optional popup toast, shown on the activity from
 * BaseApplication.activityRef. Channel lookup tries data read from the installed APK, then
 * manifest meta-data. The rest covers Glide and APNG loading into ImageView, XPopup toasts,
 * debounced clicks, and package, notification and settings queries.
 */
package com.velviria.cute.pet.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RawRes
import androidx.core.app.NotificationManagerCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.ui.list.DebouncedClickListener
import app.holder.AppHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.FileLoader
import com.github.penfeizhou.animation.loader.ResourceStreamLoader
import com.lxj.xpopup.XPopup
import com.velviria.cute.pet.base.base.BaseApplication
import com.velviria.cute.pet.base.model.BaseResp
import com.velviria.cute.pet.base.view.BaseToastDialog
import d.j.c.a as FileIo
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.HashMap

object R {
    object id {
        /**
         * 网络请求响应校验
         * - 只看 code == 200 是否成功
         * - 失败时如果 showError = true 才弹 Toast
         */
        fun checkResponse(context: Context?, baseResp: BaseResp<*>, showError: Boolean): Boolean {
            // Only an exact 200 succeeds; any other code returns false whether or not a toast
            // appears, e.g. 401 with showError false just returns false.
            if (baseResp.code == 200) {
                return true
            }
            // 错误处理
            if (context != null && showError) {
                (AppHolder.appContext as BaseApplication).activityRef?.get()?.let {
                    // The passed context is only null-checked; the toast goes to the activity held
                    // by BaseApplication.activityRef, and nothing shows when that reference or its
                    // target is null.
                    showToast(it, baseResp.msg)
                }
            }
            return false
        }

        /**
         * Always asks for a toast, using AppHolder.appContext as the context; if that is null no
         * toast appears.
         */
        fun checkResponseShowingError(baseResp: BaseResp<*>): Boolean {
            return checkResponse(AppHolder.appContext, baseResp , true)
        }

        fun checkResponseOptionally(baseResp: BaseResp<*>, showError: Boolean): Boolean {
            return checkResponse(AppHolder.appContext, baseResp, showError)
        }

        fun logDebug(tag: String, text: String) {
        }

        /**
         * 获取渠道名
         *
         * @param context
         * @return 渠道名
         */
        fun getChannel(context: Context?): String {
            // With no context there is nothing to inspect, so the channel is the fixed string
            // "web".
            if (context == null) {
                return "web"
            }
            val map: Map<String, String>?
            var sourceDir: String?
            try {
                // A failure reading the APK path counts as no path, which leads straight to the
                // meta-data lookup.
                sourceDir = context.applicationInfo?.sourceDir
            } catch (e: Throwable) {
                sourceDir = null
            }
            map = if (!TextUtils.isEmpty(sourceDir)) {
                try {
                    // FileIo.c receives the installed APK file; a non-null result is parsed as a
                    // flat JSON object, each value read as a string into the map.
                    val json =
                        FileIo.c(
                            File(sourceDir!!)
                        )
                    if (json != null) {
                        val jsonObject = JSONObject(json)
                        val iterator: Iterator<*> = jsonObject.keys()
                        val keyValue = HashMap<String, String>()
                        while (iterator.hasNext()) {
                            val key = iterator.next().toString()
                            val value = jsonObject.getString(key)
                            keyValue.put(key, value)
                        }
                        keyValue
                    } else {
                        null
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is logged and gives a null map, so the lookup continues with
                    // meta-data.
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
            // A non-empty UMENG_CHANNEL entry wins, e.g. {"UMENG_CHANNEL":"store_a"} returns
            // store_a without asking the package manager; an empty value counts as missing.
            val channel = map?.get("UMENG_CHANNEL")
            if (!TextUtils.isEmpty(channel)) {
                return channel.toString()
            }
            try {
                val appInfo =
                    context.packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                // Falls back to the UMENG_CHANNEL manifest meta-data, or "" when there is no
                // bundle or no such string key.
                return appInfo.metaData?.getString("UMENG_CHANNEL") ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Reached only after NameNotFoundException, so callers must cope with an empty
            // channel.
            return ""
        }

        fun ImageView.loadImage(url: String?, defaultIconId: Int) {
            // One drawable id serves as placeholder while loading, error image on failure and
            // fallback for a null url; RESOURCE caches decoded images on disk, not the raw
            // download.
            Glide.with(this)
                .load(url)
                .apply(
                    RequestOptions().placeholder(defaultIconId).error(defaultIconId)
                        .fallback(defaultIconId)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                )
                .into(this)
        }

        /**
         * 从apng文件加载
         */
        fun ImageView.loadApngFromFile(context: Context, fileName: String, loopCount: Int) {
            loadApngFromFileWithCallback(context, fileName, loopCount) {
                // 不回调
            }
        }

        /**
         * 从apng文件加载
         */
        fun ImageView.loadApngFromFileWithCallback(
            context: Context,
            fileName: String,
            loopCount: Int,
            callback: () -> Unit
        ) {
            // Every failed check returns silently and leaves the ImageView's current drawable
            // unchanged.
            if (TextUtils.isEmpty(fileName)) {
                return
            }
            val fileNames = fileName.split("/")
            // The name needs at least one slash; a bare "cat.png" is rejected even if that file
            // exists.
            if (fileNames.size < 2) {
                return
            }
            // Only the last segment is used and looked up in internal storage, e.g.
            // "anim/pets/cat.png" maps to filesDir/cat.png.
            val shortFileName = fileNames[fileNames.size - 1]
            val filePath = context.filesDir.absolutePath + "/" + shortFileName

            if (!File(filePath).exists()) {
                return
            }

            // 使用默认方式加载 APNG（不指定视图尺寸）
            val apngDrawable = APNGDrawable(FileLoader(filePath))

            // 动态设置循环次数
            if (loopCount != 0) {
                // A loopCount of 0 keeps the drawable's default looping; any other value goes to
                // setLoopLimit.
                apngDrawable.setLoopLimit(loopCount)
            }

            // 添加动画结束回调
            apngDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                // The callback runs from onAnimationEnd, so under unlimited looping it may never
                // be called.
                override fun onAnimationEnd(drawable: Drawable?) {
                    super.onAnimationEnd(drawable)
                    callback()
                }
            })

            // The end callback is registered before the drawable is attached, so it cannot miss
            // the end of playback.
            setImageDrawable(apngDrawable)
        }

        /**
         * 从资源加载apng
         */
        fun ImageView.loadApngFromResource(@RawRes rawResId: Int, loopCount: Boolean = true) {
            // 1. 创建 APNG Drawable
            val apngDrawable = APNGDrawable(ResourceStreamLoader(context, rawResId))

            // 2. 设置循环播放（默认循环，传 1 表示只播放一次）
            if (!loopCount) {
                // Here loopCount is a flag, unlike the Int count in loadApngFromFileWithCallback:
                // false limits playback to one pass, true keeps the default.
                apngDrawable.setLoopLimit(1) // 播放一次后停止
            }

            // 3. 赋值给 ImageView
            setImageDrawable(apngDrawable)
        }

        /**
         * 弹出自定义toast
         */
        fun showToast(activity: Activity, text: String) {
            // Differs from showToastWithCallback only by passing false as BaseToastDialog's second
            // argument and a no-op callback; hasShadowBg(false) keeps the screen behind undimmed.
            XPopup.Builder(activity)
                .hasShadowBg(false)
                .asCustom(
                    BaseToastDialog(
                        activity,
                        false,
                        text
                    ) {}
                )
                .show()
        }

        /**
         * 弹出自定义toast
         */
        fun showToastDefault(activity: Activity, text: String) {
            // Delegates with an empty callback, so unlike showToast it passes true as the dialog
            // flag.
            showToastWithCallback(activity, text) {}
        }

        /**
         * 弹出自定义toast，带回调函数
         */
        fun showToastWithCallback(activity: Activity, text: String, callback: () -> Unit) {
            XPopup.Builder(activity)
                .hasShadowBg(false)
                .asCustom(
                    BaseToastDialog(activity, true, text, callback)
                )
                .show()
        }


        /**
         * 给View设置点击事件，带防抖
         */
        fun View.setClickListener(listener: (v: View) -> Unit) {
            // Rapid repeat taps reach listener only through onDebouncedClick, and this replaces
            // any click listener already set on the view.
            setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    listener(v)
                }
            })
        }

        fun getVersionName(context: Context?): String {
            var versionName: String? = null
            try {
                val pm = context?.packageManager
                // A null context leaves pm null, so nothing is looked up and the result is "".
                val pkgInfo = if (pm != null) {
                    pm.getPackageInfo(
                        context!!.packageName,
                        0
                    )
                } else {
                    null
                }
                if (pkgInfo != null) {
                    versionName = pkgInfo.versionName
                }
            } catch (e: Exception) {
                Log.e("VersionInfo", "Exception", e)
                // Any exception, such as an unknown package, also yields "", so the function never
                // returns null.
                versionName = ""
            }
            return versionName ?: ""
        }

        fun areNotificationsEnabled(context: Context): Boolean {
            val notificationManager = NotificationManagerCompat.from(context)
            // Reports the app-wide notification switch only; per-channel settings are not checked.
            return notificationManager.areNotificationsEnabled()
        }

        /**
         * 通过 ActivityResultLauncher 启动系统设置界面
         *
         * @param context 上下文
         * @param activityResultLauncher 注册好的 ActivityResultLauncher
         */
        fun openAppSettings(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>) {
            // The package: URI targets this app's own details page in system settings.
            val packageUri = Uri.parse("package:${context.packageName}")
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                packageUri
            )
            // Launching through the launcher runs the caller's registered result callback when the
            // user returns, where it can re-check settings such as areNotificationsEnabled.
            activityResultLauncher.launch(intent) // 使用 ActivityResultLauncher 启动
        }
    }
}
