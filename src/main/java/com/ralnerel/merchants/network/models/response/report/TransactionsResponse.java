/*
 * Holds TransactionsResponseItem values in an ArrayList. Lookups and removals taking Object accept
 * only TransactionsResponseItem instances and return false or -1 for null and other types.
 * Accepted values are cast and handed to typed overloads that call ArrayList. Size and index-based
 * removal chain one step to the superclass.
 */
package com.ralnerel.merchants.network.models.response.report;

import java.util.ArrayList;

public final class TransactionsResponse extends ArrayList<TransactionsResponseItem> {
    public static final int $stable = 0;

    public boolean contains(TransactionsResponseItem transactionsResponseItem) {
        return super.contains(transactionsResponseItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(TransactionsResponseItem transactionsResponseItem) {
        return super.indexOf(transactionsResponseItem);
    }

    public int lastIndexOf(TransactionsResponseItem transactionsResponseItem) {
        return super.lastIndexOf(transactionsResponseItem);
    }

    /**
     * Chains to removeAt and then to ArrayList.remove(int); the int argument makes this a removal
     * by position, not by value.
     */
    public final TransactionsResponseItem remove_2(int i) {
        return removeAt(i);
    }

    public TransactionsResponseItem removeAt(int i) {
        return remove(i);
    }

    /**
     * Routed via getSize, which reads super.size(); calling size() there would loop forever.
     */
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof TransactionsResponseItem)) {
            return false;
        }
        return contains((TransactionsResponseItem) obj);
    }

    /**
     * Returns -1 early for null or other types; otherwise the cast selects the typed indexOf,
     * which returns the first equal position, for example 0 for an item stored at 0 and 3.
     */
    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof TransactionsResponseItem)) {
            return -1;
        }
        return indexOf((TransactionsResponseItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof TransactionsResponseItem)) {
            return -1;
        }
        return lastIndexOf((TransactionsResponseItem) obj);
    }

    public boolean remove(TransactionsResponseItem transactionsResponseItem) {
        return super.remove(transactionsResponseItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof TransactionsResponseItem)) {
            return false;
        }
        return remove((TransactionsResponseItem) obj);
    }
}
