/*
 * Static pass-throughs that fill the class name, description, bounds, text and text style of a
 * ViewStructure.
 */
package view.capture;

import android.view.ViewStructure;

public abstract class ViewStructureSetters {

    public static void setClassName(ViewStructure viewStructure, String str) {
        viewStructure.setClassName(str);
    }

    public static void setContentDescription(ViewStructure viewStructure, CharSequence charSequence) {
        viewStructure.setContentDescription(charSequence);
    }

    /**
     * Arguments follow the platform order: left, top, horizontal scroll, vertical scroll, width,
     * height.
     */
    public static void setDimens(ViewStructure viewStructure, int i, int i2, int i3, int i4, int i5, int i6) {
        viewStructure.setDimens(i, i2, i3, i4, i5, i6);
    }

    public static void setText(ViewStructure viewStructure, CharSequence charSequence) {
        viewStructure.setText(charSequence);
    }

    /**
     * Arguments are text size, foreground color, background color and style flags.
     */
    public static void setTextStyle(ViewStructure viewStructure, float f, int i, int i2, int i3) {
        viewStructure.setTextStyle(f, i, i2, i3);
    }
}
