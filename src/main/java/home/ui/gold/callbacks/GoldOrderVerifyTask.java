package home.ui.gold.callbacks;

import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity;
import com.velviria.cute.pet.home.ui.gold.activity.VerifyOrderCallback;
import com.velviria.cute.pet.home.vm.HomeViewModel;

/**
 * Task used by GoldChargeActivity to verify an order and report status back to the activity.
 */
public final class GoldOrderVerifyTask implements Runnable {

    public final GoldChargeActivity activity;

    public GoldOrderVerifyTask(GoldChargeActivity activity) {
        this.activity = activity;
    }

    /**
     * outTradeNo is read when the task runs, not when it is built, so the latest order number is
     * verified.
     */
    @Override
    public void run() {
        // Determine the order status.
        HomeViewModel homeViewModel = activity.getViewModel();
        String outTradeNo = activity.getOutTradeNo();
        VerifyOrderCallback callback =
                new VerifyOrderCallback(activity);
        // Runs the verification in the view model's coroutine scope.
        homeViewModel.verifyOrder(outTradeNo, callback);
    }
}
