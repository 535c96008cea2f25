/*
 * Holds OperatorResponseItem values in an ArrayList. Object-typed lookups and removals screen out
 * null and foreign types, returning false or -1. Otherwise they cast and call a typed overload
 * that runs the ArrayList method. Size and positional removal are delegation chains ending in the
 * superclass.
 */
package com.ralnerel.merchants.network.models.response.lookup.operator;

import java.util.ArrayList;

public final class OperatorResponse extends ArrayList<OperatorResponseItem> {
    public static final int $stable = 0;

    public boolean contains(OperatorResponseItem operatorResponseItem) {
        return super.contains(operatorResponseItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(OperatorResponseItem operatorResponseItem) {
        return super.indexOf(operatorResponseItem);
    }

    public int lastIndexOf(OperatorResponseItem operatorResponseItem) {
        return super.lastIndexOf(operatorResponseItem);
    }

    /**
     * Chains to removeAt, then to ArrayList.remove(int); out-of-range indices throw
     * IndexOutOfBoundsException.
     */
    public final OperatorResponseItem remove_2(int i) {
        return removeAt(i);
    }

    public OperatorResponseItem removeAt(int i) {
        return remove(i);
    }

    /**
     * getSize reads super.size(), which keeps this final override from looping back into itself.
     */
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof OperatorResponseItem)) {
            return false;
        }
        return contains((OperatorResponseItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof OperatorResponseItem)) {
            return -1;
        }
        return indexOf((OperatorResponseItem) obj);
    }

    /**
     * lastIndexOf of an item stored twice, at positions 0 and 2, returns 2; null returns -1 here
     * without searching.
     */
    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof OperatorResponseItem)) {
            return -1;
        }
        return lastIndexOf((OperatorResponseItem) obj);
    }

    public boolean remove(OperatorResponseItem operatorResponseItem) {
        return super.remove(operatorResponseItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof OperatorResponseItem)) {
            return false;
        }
        return remove((OperatorResponseItem) obj);
    }
}
