/*
 * Unchecked exception that only wraps a cause.
 */
package com.ixtenix.gingersbirthday.food.db;

public class FoodSendException extends RuntimeException {

    public FoodSendException(final Throwable cause) {
        super(cause);
    }

}
