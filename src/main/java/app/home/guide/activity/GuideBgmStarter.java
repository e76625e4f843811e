package app.home.guide.activity;

import android.media.MediaPlayer;

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * This prepared callback starts whatever player birdsPlayer holds at that moment. A null field
 * means nothing starts.
 */
public final class GuideBgmStarter implements MediaPlayer.OnPreparedListener {

  public final GuideActivity activity;

  public GuideBgmStarter(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    MediaPlayer mediaPlayer2 = activity.birdsPlayer;
    if (mediaPlayer2 != null) {
      mediaPlayer2.start();
    }
  }
}
