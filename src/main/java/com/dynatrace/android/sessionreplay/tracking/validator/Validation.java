/*
 * Generic predicate: validate gives a boolean verdict for one value of type T.
 */
package com.dynatrace.android.sessionreplay.tracking.validator;

public interface Validation<T> {

    boolean validate(T t);

}
