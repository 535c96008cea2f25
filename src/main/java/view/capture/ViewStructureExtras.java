/*
 * A static pass-through that returns the extras Bundle of a ViewStructure.
 */
package view.capture;

import android.os.Bundle;
import android.view.ViewStructure;

public abstract class ViewStructureExtras {

    public static Bundle getExtras(ViewStructure viewStructure) {
        Bundle extras;
        extras = viewStructure.getExtras();
        return extras;
    }
}
