/*
 * Center popup that offers an app update and installs it. On the first OK tap it downloads
 * updateModel.link into the cache directory as app.apk through the shared FileDownloader. Once a
 * file has arrived, later taps reuse it, and the local apkFile holds that file between taps. The
 * progress, error and completion callbacks switch to the UI thread with runOnUiThread before
 * touching views, and completion opens the system installer through installApk. Closing a forced
 * update finishes the host activity instead of only dismissing the popup.
 */
package com.velviria.cute.pet.home.ui.mine.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import app.pay.FileDownloader
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.R.id.logDebug
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.home.model.AppUpdateModel
import java.io.File

class UpdateDialog(context: Activity, private val updateModel: AppUpdateModel) : CenterPopupView(context) {

    val activity: Activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.updateDialogContentTv).text = updateModel.content
        findViewById<TextView>(R.id.updateDialogVersionTv).text = activity.getString(R.string.str_version_code, updateModel.version)

        findViewById<TextView>(R.id.updateDialogCloseTv).setClickListener {
            // A forced update cannot be skipped: closing finishes the host activity rather than
            // returning to it.
            if (updateModel.is_force) {
                activity.finish()
            } else {
                dismiss()
            }
        }
        // Set only in onComplete. While it is null, each OK tap starts a download; after that,
        // taps go straight to install.
        var apkFile: File? = null
        findViewById<TextView>(R.id.updateDialogOkTv).setClickListener {
            if (apkFile == null) {
                // OK is hidden during the download, so it cannot be tapped again to start a second
                // download at the same time.
                findViewById<ProgressBar>(R.id.updateDialogPb).visibility = View.VISIBLE
                findViewById<TextView>(R.id.updateDialogOkTv).visibility = View.GONE
                // The downloader is created on first use and shared through its static field.
                if (FileDownloader.instance == null) {
                    FileDownloader.instance = FileDownloader()
                }
                FileDownloader.instance!!.downloadFile(updateModel.link, activity.cacheDir.absolutePath, "app.apk", object : FileDownloader.DownloadListener {
                    override fun onProgress(progress: Int) {
                        logDebug("---下载apk：", progress.toString())
                        activity.runOnUiThread { findViewById<ProgressBar>(R.id.updateDialogPb).progress = progress }
                    }

                    override fun onError(e: Exception?) {
                        logDebug("---下载apk失败：", e.toString())
                        // OK comes back so the download can be tried again
                        activity.runOnUiThread {
                            findViewById<ProgressBar>(R.id.updateDialogPb).visibility = View.GONE
                            findViewById<TextView>(R.id.updateDialogOkTv).visibility = View.VISIBLE
                        }
                    }

                    override fun onComplete(file: File) {
                        val absolutePath = file.absolutePath
                        logDebug("---下载apk成功：", absolutePath)
                        apkFile = file
                        activity.runOnUiThread {
                            findViewById<ProgressBar>(R.id.updateDialogPb).visibility = View.GONE
                            findViewById<TextView>(R.id.updateDialogOkTv).visibility = View.VISIBLE
                        }
                        installApk(activity, file)
                    }
                })
            } else {
                // Installing again reuses the file already downloaded instead of fetching it once
                // more.
                installApk(activity, apkFile!!)
            }
        }
    }

    // Opens the system installer for the downloaded apk
    private fun installApk(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uriForFile: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForFile = FileProvider.getUriForFile(context, "${context.packageName}.fileProvider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            // Below API 24 the plain file URI is allowed, and the activity is started in a new
            // task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            uriForFile = Uri.fromFile(file)
        }
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
