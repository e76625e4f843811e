/*
 * Orders the guide's three steps (focus, shop and finish), which getStep numbers 1 to 3.
 */
package com.velviria.cute.pet.home.ui.guide;

public enum GuideStep {
    /**
     * 聚焦
     */
    GUIDE_FOCUS(1),
    /**
     * 进入商店
     */
    GUIDE_SHOP(2),
    /**
     * 引导结束
     */
    GUIDE_FINISH(3),
    ;

    private final int step;

    GuideStep(int step) {
        this.step = step;
    }

    public final int getStep() {
        return step;
    }
}
