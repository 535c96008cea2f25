/*
 * Spreads a collection-valued parameter over a RequestBuilder by calling the wrapped value handler
 * once for each element, in iteration order or index order.
 */
package app.retrofit.adapter;

import app.handler.CollectionsFactory;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class IterableParameterHandler extends CollectionsFactory {

    public final int mode;
    public final CollectionsFactory valueHandler;

    public IterableParameterHandler(CollectionsFactory valueHandler, int mode) {
        this.mode = mode;
        this.valueHandler = valueHandler;
    }

    // Mode 0 handles an Iterable, any other mode an array; each element goes to the value handler.
    @Override
    public final void apply(RequestBuilder builder, Object o) {
        switch (this.mode) {
            case 0:
                Iterable iterable = (Iterable)o;
                // A null collection adds nothing and does not throw, while null elements inside it
                // are still passed on to the value handler.
                if (iterable != null) {
                    Iterator iterator = iterable.iterator();

                    while(iterator.hasNext()) {
                        Object i = iterator.next();

                        this.valueHandler.apply(builder, i);
                    }
                }

                return;
            default:
                if (o != null) {
                    // Array.get boxes primitives, so an int array {4, 7} reaches the value handler
                    // as Integer 4 and then Integer 7; a value that is not an array makes
                    // Array.getLength throw IllegalArgumentException.
                    int length = Array.getLength(o);

                    for(int i = 0; i < length; ++i) {
                        this.valueHandler.apply(builder, Array.get(o, i));
                    }
                }

        }
    }

}
