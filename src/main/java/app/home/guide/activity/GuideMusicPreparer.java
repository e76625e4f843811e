/*
 * Runnable that makes a fresh player for birdsSoundResId, stores it in birdsPlayer and attaches
 * GuideSoundStarter as its prepared listener.
 */
package app.home.guide.activity;

import android.media.MediaPlayer;

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;

import kotlin.jvm.internal.Intrinsics;

// 创建播放器，准备完成后开始播放
public final class GuideMusicPreparer implements Runnable {

  public final GuideActivity activity;

  public GuideMusicPreparer(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    // MediaPlayer.create returns null when the resource can't be loaded, so birdsPlayer may become
    // null here.
    activity.birdsPlayer = MediaPlayer.create(activity, activity.birdsSoundResId);
    MediaPlayer mediaPlayer = activity.birdsPlayer;

    // The local copy is tested, and on null no listener is attached.
    if (mediaPlayer != null) {
      mediaPlayer.setOnPreparedListener(new GuideSoundStarter(activity));
    }
  }
}
