package com.ixtenix.gingersbirthday.db;

/**
 * An item Ginger can unlock, a snack or a candle. The name is both the asset name and the value
 * stored in the items database.
 */
public class GingersItem {
    public enum ItemType {
        SNACK, CANDLE
    }

    private final String name;
    private final ItemType type;

    public GingersItem(String name, ItemType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ItemType getType() {
        return type;
    }

    @Override
    public String toString() {
        return type + "[ name: " + name + "]";
    }
}
