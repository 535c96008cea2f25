/*
 * Holds TransactionHistory values in an ArrayList. Object-typed contains, indexOf, lastIndexOf and
 * remove test the argument's type first. For null or another type they return false or -1.
 * Otherwise they cast and call a typed overload that defers to the matching ArrayList method. Size
 * and positional removal go through short delegation chains.
 */
package com.ralnerel.merchants.network.models.response.report;

import java.util.ArrayList;

public final class TransactionHistoryResponse extends ArrayList<TransactionHistory> {
    public static final int $stable = 0;

    public boolean contains(TransactionHistory transactionHistory) {
        return super.contains(transactionHistory);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(TransactionHistory transactionHistory) {
        return super.indexOf(transactionHistory);
    }

    public int lastIndexOf(TransactionHistory transactionHistory) {
        return super.lastIndexOf(transactionHistory);
    }

    public final TransactionHistory remove_2(int i) {
        return removeAt(i);
    }

    /**
     * remove(i) binds to ArrayList.remove(int) since i is a primitive, so this removes by
     * position; remove_2 calls through here.
     */
    public TransactionHistory removeAt(int i) {
        return remove(i);
    }

    /**
     * getSize calls super.size(), so this final override cannot recurse into itself.
     */
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof TransactionHistory)) {
            return false;
        }
        return contains((TransactionHistory) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof TransactionHistory)) {
            return -1;
        }
        return indexOf((TransactionHistory) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof TransactionHistory)) {
            return -1;
        }
        return lastIndexOf((TransactionHistory) obj);
    }

    public boolean remove(TransactionHistory transactionHistory) {
        return super.remove(transactionHistory);
    }

    /**
     * Removes only the first equal entry; for [a, b, a], removing a leaves [b, a] and returns
     * true.
     */
    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof TransactionHistory)) {
            return false;
        }
        return remove((TransactionHistory) obj);
    }
}
