/*
 * Holds CurrencyResponseItem values in an ArrayList. The Object-typed contains, indexOf,
 * lastIndexOf and remove reject null and other types with false or -1. Otherwise they cast and
 * call a typed overload that defers to ArrayList. The size and positional removal methods are
 * one-line chains down to the superclass.
 */
package com.ralnerel.merchants.network.models.response.lookup.currency;

import java.util.ArrayList;

public final class CurrencyResponse extends ArrayList<CurrencyResponseItem> {
    public static final int $stable = 0;

    public boolean contains(CurrencyResponseItem currencyResponseItem) {
        return super.contains(currencyResponseItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(CurrencyResponseItem currencyResponseItem) {
        return super.indexOf(currencyResponseItem);
    }

    public int lastIndexOf(CurrencyResponseItem currencyResponseItem) {
        return super.lastIndexOf(currencyResponseItem);
    }

    public final CurrencyResponseItem remove_2(int i) {
        return removeAt(i);
    }

    /**
     * remove(i) with an int argument binds to ArrayList.remove(int), so this removes by position
     * and returns the removed item; remove_2 forwards here.
     */
    public CurrencyResponseItem removeAt(int i) {
        return remove(i);
    }

    /**
     * Final, and routed through getSize, which calls super.size(), so the two methods do not call
     * each other endlessly.
     */
    @Override
    public final int size() {
        return getSize();
    }

    /**
     * instanceof is false for null, so contains(null) returns false even if the list holds a null
     * element.
     */
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof CurrencyResponseItem)) {
            return false;
        }
        return contains((CurrencyResponseItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof CurrencyResponseItem)) {
            return -1;
        }
        return indexOf((CurrencyResponseItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof CurrencyResponseItem)) {
            return -1;
        }
        return lastIndexOf((CurrencyResponseItem) obj);
    }

    public boolean remove(CurrencyResponseItem currencyResponseItem) {
        return super.remove(currencyResponseItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof CurrencyResponseItem)) {
            return false;
        }
        return remove((CurrencyResponseItem) obj);
    }
}
