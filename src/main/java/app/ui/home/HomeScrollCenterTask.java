package app.ui.home;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.velviria.cute.pet.home.ui.HomeActivity;
import com.velviria.cute.pet.home.R;

/**
 * Scrolls the Home page scroll view so that its image is horizontally centered on screen.
 */
public final class HomeScrollCenterTask implements Runnable {

    public final HomeActivity activity;
    public final HorizontalScrollView scrollView;

    public HomeScrollCenterTask(HomeActivity activity, HorizontalScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // The offset is half the overflow: an image 1800 wide on a 1080 screen scrolls to 360.
        // Before layout the width is 0.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // Centered scrolling
        scrollView.smoothScrollTo((((ImageView) activity.findViewById(R.id.homeMainScenes)).getWidth() - screenWidth) / 2, 0);
    }
}
