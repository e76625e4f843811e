/*
 * Runnable that calls refreshSignList on the MissionSignFragment it was built with.
 */
package app.home.mission.fragment;

import com.velviria.cute.pet.home.ui.mission.fragment.MissionSignFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MissionSignRefresher implements Runnable {

  public final MissionSignFragment fragment;

  public MissionSignRefresher(MissionSignFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    MissionSignFragment fragment = this.fragment;
    // Throws before the refresh if the fragment given was null.
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    fragment.refreshSignList();
  }
}
