package app.home.guide.activity;

import android.media.MediaPlayer;

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;

import kotlin.jvm.internal.Intrinsics;

// 准备完成后开始播放
public final class GuideSoundStarter implements MediaPlayer.OnPreparedListener {

  public final GuideActivity activity;

  public GuideSoundStarter(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    // It starts the player held in birdsPlayer, not the one passed in, and does nothing if that
    // field is null.
    MediaPlayer mediaPlayer2 = activity.birdsPlayer;
    if (mediaPlayer2 != null) {
      mediaPlayer2.start();
    }
  }
}
