/*
 * Drives the home pet's idle eye animation. Each run reads the activity's loaded data. If the
 * first pet in the user's list is not eating and has eye animations, it picks one at random and
 * passes its data to loadApngFromFile on the main pet image. Every run that gets past the null
 * checks then posts the activity's petAnimationRunnable on petAnimationHandler.
 */
package app.ui.home;

import android.os.Handler;
import android.widget.ImageView;

import com.velviria.cute.pet.base.R.id;
import com.velviria.cute.pet.home.R;
import com.velviria.cute.pet.home.model.DataInfoModel;
import com.velviria.cute.pet.home.model.PetEatInfo;
import com.velviria.cute.pet.home.model.PetInfoModel;
import com.velviria.cute.pet.home.ui.HomeActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

/**
 * Animation task for home pet: plays a random eye animation on the first pet
 * when it is not eating, then posts the activity's runnable again after five seconds.
 */
public final class PetAnimationTask implements Runnable {

    public final HomeActivity activity;

    public PetAnimationTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DataInfoModel dataInfoModel = activity.dataInfo;
        // Missing data or an empty pet list only skips the animation; the posting below still
        // runs.
        if (dataInfoModel != null && !dataInfoModel.getUser_pet_info_list().isEmpty()) {
            PetInfoModel petInfoModel = dataInfoModel.getUser_pet_info_list().get(0);
            PetEatInfo petEatInfo = petInfoModel.getPet_eat_info();
            // Throws a NullPointerException when the first pet has no eat info.
            Intrinsics.checkNotNull(petEatInfo);
            if (!petEatInfo.isEating() && !petInfoModel.getPet_animation_list().getEye_animation().isEmpty()) {
                // nextInt(4) yields 0 to 3, so the last argument is always 1 to 4.
                id.INSTANCE.loadApngFromFile(
                        (ImageView) activity.findViewById(R.id.homeMainPetIv),
                        activity,
                        CollectionsKt.random(petInfoModel.getPet_animation_list().getEye_animation(), Random.Default).getData(),
                        new java.util.Random().nextInt(4) + 1
                );
            }
        }
        // If either field is null, this throws and nothing is posted.
        Handler petAnimationHandler = activity.petAnimationHandler;
        Intrinsics.checkNotNull(petAnimationHandler);
        Runnable petAnimationRunnable = activity.petAnimationRunnable;
        Intrinsics.checkNotNull(petAnimationRunnable);
        petAnimationHandler.postDelayed(petAnimationRunnable, 5000);
    }
}
