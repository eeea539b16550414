/*
 * Snack reward that carries a category and a per-round eating decision for the feeding minigame.
 */
package com.ixtenix.gingersbirthday.db;

public class SnackItem extends GingersItem{
    public static enum SnackCategory {
        VEGETABLE, SWEETS, FRUIT, OTHER
    }
    
    /**
     * Null means undecided; the setter writes only while the value is null, so the first decision
     * in a round sticks until resetSnack.
     */
    private Boolean willEatSnack = null;
    private SnackCategory snackCategory;

    public SnackItem(String name, SnackCategory snackCategory) {
        super(name, GingersItem.ItemType.SNACK);
        this.snackCategory = snackCategory;
    }
    
    @Override
    public String toString() {
        return "Snack[ name: " + getName() + ", snackCategory: " + snackCategory + "]";
    }
    
    public SnackCategory getSnackCategory() {
        return snackCategory;
    }

    public Boolean getWillEatSnack() {
        return willEatSnack;
    }
    public void setWillEatSnack(Boolean willEatSnack) {
        if (this.willEatSnack == null){
            this.willEatSnack = willEatSnack;
        }
    }

    /**
     * The manager calls this before building each snack game list.
     */
    public void resetSnack() {
        this.willEatSnack = null;
    }
}
