package com.velviria.cute.pet.home.ui.mine.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import app.pay.FileDownloader
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.logDebug
import com.velviria.cute.pet.base.setClickListener
import com.velviria.cute.pet.home.model.AppUpdateModel
import kotlinx.android.synthetic.main.dialog_update.view.*
import java.io.File

class UpdateDialog(context: Activity, private val updateModel: AppUpdateModel) : CenterPopupView(context) {

    val activity: Activity = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun j() {
        updateDialogContentTv.text = updateModel.content
        updateDialogVersionTv.text = activity.getString(R.string.str_version_code, updateModel.version)

        updateDialogCloseTv.setClickListener {
            if (updateModel.is_force) {
                activity.finish()
            } else {
                b()
            }
        }
        var apkFile: File? = null
        updateDialogOkTv.setClickListener {
            if (apkFile == null) {
                updateDialogPb.visibility = View.VISIBLE
                updateDialogOkTv.visibility = View.GONE
                if (FileDownloader.instance == null) {
                    FileDownloader.instance = FileDownloader()
                }
                FileDownloader.instance!!.downloadFile(updateModel.link, activity.cacheDir.absolutePath, "app.apk", object : FileDownloader.DownloadListener {
                    override fun onProgress(progress: Int) {
                        logDebug("---下载apk：", progress.toString())
                        activity.runOnUiThread { updateDialogPb.progress = progress }
                    }

                    override fun onError(e: Exception?) {
                        logDebug("---下载apk失败：", e.toString())
                    }

                    override fun onComplete(file: File) {
                        val absolutePath = file.absolutePath
                        logDebug("---下载apk成功：", absolutePath)
                        apkFile = file
                        activity.runOnUiThread {
                            updateDialogPb.visibility = View.GONE
                            updateDialogOkTv.visibility = View.VISIBLE
                        }
                        installApk(activity, file)
                    }
                })
            } else {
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
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            uriForFile = Uri.fromFile(file)
        }
        intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
