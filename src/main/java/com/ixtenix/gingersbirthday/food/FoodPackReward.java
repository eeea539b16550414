/*
 * Pairs a food pack with an optional bonus id that FoodPurchaseHelper uses to look up a different
 * food amount.
 */
package com.ixtenix.gingersbirthday.food;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;

public class FoodPackReward {

    private final FoodPack foodPack;

    /**
     * May be null; a null or empty value means the pack's plain amount is used.
     */
    private final String bonusId;

    public FoodPackReward(FoodPack foodPack) {
        this(foodPack, null);
    }

    public FoodPackReward(FoodPack foodPack, String bonusId) {
        super();
        Preconditions.checkNotNull(foodPack, "foodPack must not be null");

        this.foodPack = foodPack;
        this.bonusId = bonusId;
    }

    /**
     * @return the foodPack
     */
    public FoodPack getFoodPack() {
        return foodPack;
    }

    public String getBonusId() {
        return bonusId;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The bonus id is not included.
        return "FoodPackReward [foodPack=" + foodPack + "]";
    }

}
