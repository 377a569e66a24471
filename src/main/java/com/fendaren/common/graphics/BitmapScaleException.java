/*
 * Checked exception thrown by BitmapScaleConfig.compute when scaling cannot be planned.
 */
package com.fendaren.common.graphics;

public class BitmapScaleException extends Exception {

    public BitmapScaleException(String message) {
        super(message);
    }
}
