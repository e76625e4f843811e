/*
 * Lets the user send feedback text plus contact text through HomeViewModel.feedback, with a
 * loading dialog shown while the request runs. Empty content is rejected with a toast before any
 * request is made. On a response that passes checkResponseShowingError, a success toast appears
 * and the activity finishes from that toast's callback.
 */
package com.velviria.cute.pet.home.ui.mine.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.activity.viewModels

import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.R.id.checkResponseShowingError
import com.velviria.cute.pet.base.R.id.setClickListener
import com.velviria.cute.pet.base.R.id.showToast
import com.velviria.cute.pet.base.R.id.showToastWithCallback
import com.velviria.cute.pet.home.vm.HomeViewModel

class FeedbackActivity : BaseActivity() {

    private val viewModel: HomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<TextView>(R.id.feedbackSubmitTv).setClickListener {
            val content = findViewById<EditText>(R.id.mEtContent).text.toString()
            // TextUtils.isEmpty rejects only a zero-length string, so content made only of spaces
            // is still sent.
            if (TextUtils.isEmpty(content)) {
                showToast(this, getString(R.string.home_feedback_fill_content))
                return@setClickListener
            }
            showLoadingDialog()
            // The contact field is not checked and may be sent as an empty string.
            viewModel.feedback(content, findViewById<EditText>(R.id.mEtConcat).text.toString()) {
                // The loading dialog is dismissed before the result is checked, so it also closes
                // after a failed response.
                dismissLoadingDialog()
                if (checkResponseShowingError(it)) {
                    showToastWithCallback(this, getString(R.string.home_feedback_success)) {
                        finish()
                    }
                }
            }
        }
    }
}
