/*
 * Turns a push payload, a JSON string, into a system notification through NotificationHelper.
 * Tapping it opens HomeActivity with the payload's action and action_content as extras.
 */
package app.notify

import android.content.Context
import android.content.Intent
import app.holder.AppHolder
import app.pay.NotificationHelper
import app.pay.callback.PushPayloadCallback
import com.velviria.cute.pet.base.R
import com.velviria.cute.pet.base.base.BaseApplication
import com.velviria.cute.pet.home.ui.HomeActivity
import org.json.JSONObject

class NotificationHandler : PushPayloadCallback {
    override fun onPushPayload(context: Context?, data: String) {
        try {
            // Missing keys come back as empty strings from optString, so only text that is not a
            // JSON object throws; a null context skips the notification without error.
            val notify = JSONObject(data)
            val title = notify.optString("title")
            val text = notify.optString("text")
            val action = notify.optString("action")
            val actionContent = notify.optString("action_content")
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("ACTION_KEY", action)
            intent.putExtra("ACTION_CONTENT_KEY", actionContent)
            if (context != null) {
                NotificationHelper.showNotification(context, title, text, intent)
            }
        } catch (e: Exception) {
            // On failure the exception message goes to R.id.showToast together with the activity
            // from activityRef, only when one is present.
            val activity = (AppHolder.application as BaseApplication).activityRef?.get()
            if (activity != null) {
                R.id.showToast(activity, e.message.toString())
            }

        }

    }

}
