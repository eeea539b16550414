/*
 * Names a food pack whose food is to be taken back, so FoodPurchaseHelper can queue the seizure
 * until its managers are ready; a null pack is rejected.
 */
package com.ixtenix.gingersbirthday.food;

import com.ixtenix.funnetworks.repackaged.com.google.common.base.Preconditions;

public class FoodPackSeizure {

    private final FoodPack foodPack;

    public FoodPackSeizure(FoodPack foodPack) {
        super();
        Preconditions.checkNotNull(foodPack, "foodPack must not be null");

        this.foodPack = foodPack;
    }

    /**
     * @return the foodPack
     */
    public FoodPack getFoodPack() {
        return foodPack;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "FoodPackSeizure [foodPack=" + foodPack + "]";
    }

}
