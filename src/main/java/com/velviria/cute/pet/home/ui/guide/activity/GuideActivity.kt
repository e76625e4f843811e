/*
 * Runs the opening of the guide screen. It loads the rain APNG into guideRainIv, builds a
 * boot-sound MediaPlayer with a second copy chained behind it, and posts GuideSplashShower to the
 * main looper one second later. The three player fields are public JvmFields, so the listener
 * classes that receive this activity can reach them. onDestroy stops and releases whichever
 * players are non-null.
 */
package com.velviria.cute.pet.home.ui.guide.activity

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.home.guide.activity.GuideEffectStarter
import app.home.guide.activity.GuideMusicCompletionListener
import app.home.guide.activity.GuideSplashShower
import com.velviria.cute.pet.home.R
import com.velviria.cute.pet.base.base.BaseActivity
import com.velviria.cute.pet.base.R.id.loadApngFromResource

class GuideActivity : BaseActivity() {
    @JvmField var firstPlayer: MediaPlayer? = null
    @JvmField var secondPlayer: MediaPlayer? = null
    @JvmField var birdsPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        findViewById<ImageView>(R.id.guideRainIv).loadApngFromResource(R.raw.rain)

        // soundResId is a property initializer, so it is already set here even though it is
        // declared below onCreate.
        firstPlayer = MediaPlayer.create(this, soundResId)
        firstPlayer?.setOnPreparedListener(GuideEffectStarter(this))
        prepareNextPlayer()

        Handler(Looper.getMainLooper()).postDelayed(GuideSplashShower(this), 1000L)
    }

    val soundResId = R.raw.boot
    @JvmField val birdsSoundResId = R.raw.birds

    fun prepareNextPlayer() {
        secondPlayer = MediaPlayer.create(this, soundResId)
        // setNextMediaPlayer makes secondPlayer start when firstPlayer completes, so the boot
        // sound plays twice in a row.
        firstPlayer?.setNextMediaPlayer(secondPlayer)

        firstPlayer?.setOnCompletionListener(GuideMusicCompletionListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        birdsPlayer?.stop()
        firstPlayer?.stop()
        secondPlayer?.stop()
        birdsPlayer?.release()
        firstPlayer?.release()
        secondPlayer?.release()
    }

    companion object {
        const val ZERO: Int = 0
    }
}
