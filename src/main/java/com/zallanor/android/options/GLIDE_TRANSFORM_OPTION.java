/*
 * Declares int option codes 0 to 6 as constants of an annotation with source retention, so the
 * annotation itself is discarded at compile time.
 */
package com.zallanor.android.options;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface GLIDE_TRANSFORM_OPTION {
    int NO_TRANSFORM = 0;
    int CIRCLE_TRANSFORM_NO_BORDER = 1;
    int CIRCLE_TRANSFORM_WHITE_BORDER = 2;
    int SQUARE_CROP_TRANSFORM = 3;
    int ROUNDED_CORNER_TRANSFORM = 4;
    int CIRCLE_TRANSFORM_BLACK_BORDER = 5;
    int SQUARE_ROUNDED_CORNER_TRANSFORM = 6;
}
