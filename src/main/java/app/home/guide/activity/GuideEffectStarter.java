/*
 * Starts a player when preparation finishes, but the player started is whatever the linked
 * GuideActivity holds in firstPlayer at callback time.
 */
package app.home.guide.activity;

import android.media.MediaPlayer;

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;

import kotlin.jvm.internal.Intrinsics;

// 准备完成后开始播放第一个播放器
public final class GuideEffectStarter implements MediaPlayer.OnPreparedListener {
  public final GuideActivity activity;

  public GuideEffectStarter(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    // The MediaPlayer argument is ignored, so a reassigned firstPlayer starts instead of the
    // prepared one.
    MediaPlayer mediaPlayer2 = activity.firstPlayer;
    if (mediaPlayer2 != null) {
      mediaPlayer2.start();
    }
  }
}
