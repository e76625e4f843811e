/*
 * Runnable that refills the GuideActivity's birdsPlayer field and ties the start of playback to
 * preparation finishing.
 */
package app.home.guide.activity;

import android.media.MediaPlayer;

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Like GuideMusicPreparer, it loads birdsSoundResId into birdsPlayer, but it starts that player
 * through GuideBgmStarter once prepared.
 */
public final class GuideSoundPreparer implements Runnable {

  public final GuideActivity activity;

  public GuideSoundPreparer(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    // MediaPlayer.create yields null if the resource can't be turned into a player, leaving
    // birdsPlayer null.
    activity.birdsPlayer = MediaPlayer.create(activity, activity.birdsSoundResId);
    MediaPlayer mediaPlayer = activity.birdsPlayer;

    // On null the run ends without building a GuideBgmStarter, so nothing will start this time.
    if (mediaPlayer != null) {
      mediaPlayer.setOnPreparedListener(new GuideBgmStarter(activity));
    }
  }
}
