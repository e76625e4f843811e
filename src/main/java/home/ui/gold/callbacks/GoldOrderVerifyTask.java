package home.ui.gold.callbacks;

import androidx.lifecycle.ViewModelKt;

import com.velviria.cute.pet.home.service.HomeApiService;
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity;
import com.velviria.cute.pet.home.ui.gold.activity.GoldChargeActivity$verifyOrder$1$1;
import com.velviria.cute.pet.home.vm.HomeViewModel;
import com.velviria.cute.pet.home.vm.HomeViewModel$verifyOrder$1;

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
        String outTradeNo = activity.outTradeNo;
        GoldChargeActivity$verifyOrder$1$1 callback =
                new GoldChargeActivity$verifyOrder$1$1(activity);
        // Runs the verification in the view model's coroutine scope.
        HomeApiService.DefaultImpls.launch(ViewModelKt.getViewModelScope(homeViewModel), null, null,
                new HomeViewModel$verifyOrder$1(homeViewModel, callback, outTradeNo, null), 3, null);
    }
}
