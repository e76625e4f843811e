/*
 * Completion callback that shifts playback between the GuideActivity's two player fields and then
 * asks the activity for its next player.
 */
package app.home.guide.activity;

import android.media.MediaPlayer;

import com.velviria.cute.pet.home.ui.guide.activity.GuideActivity;

import kotlin.jvm.internal.Intrinsics;

// 播放完成的回调：释放当前播放器并准备下一个
public final class GuideMusicCompletionListener implements MediaPlayer.OnCompletionListener {

  public final GuideActivity activity;

  public GuideMusicCompletionListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {
    GuideActivity activity = this.activity;
    Intrinsics.checkNotNullParameter(activity, "this$0");

    // The finished player passed in is released, then secondPlayer moves into firstPlayer, so
    // prepareNextPlayer already sees the shifted fields.
    mediaPlayer.release();
    activity.firstPlayer = activity.secondPlayer;
    activity.prepareNextPlayer();
  }
}
