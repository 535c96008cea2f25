package com.ralnerel.merchants.network.models.response.merchant.merchant.get;

import java.util.ArrayList;

/**
 * Holds GetMerchantResponseItem values in an ArrayList. Unlike the other lookups, the Object-typed
 * methods here let null through to the typed overloads. So null is searched for or removed like
 * any element, and only non-null values of another type are turned away with false or -1. Size and
 * positional removal delegate straight to ArrayList.
 */
public final class GetMerchantResponse extends ArrayList<GetMerchantResponseItem> {
    public static final int $stable = 0;

    public boolean contains(GetMerchantResponseItem getMerchantResponseItem) {
        return super.contains(getMerchantResponseItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(GetMerchantResponseItem getMerchantResponseItem) {
        return super.indexOf(getMerchantResponseItem);
    }

    public int lastIndexOf(GetMerchantResponseItem getMerchantResponseItem) {
        return super.lastIndexOf(getMerchantResponseItem);
    }

    /**
     * Forwards to removeAt, whose int argument selects ArrayList.remove(int) and returns the
     * removed item.
     */
    public final GetMerchantResponseItem remove_2(int i) {
        return removeAt(i);
    }

    public GetMerchantResponseItem removeAt(int i) {
        return remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        // The condition is false for null, so null is cast, which is legal for null, and passed
        // on; for a list [item, null] this returns true.
        if (obj == null ? false : !(obj instanceof GetMerchantResponseItem)) {
            return false;
        }
        return contains((GetMerchantResponseItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        // With null passed through, indexOf(null) finds the first null element, for example 1 in
        // [item, null], or -1 if there is none.
        if (obj == null ? false : !(obj instanceof GetMerchantResponseItem)) {
            return -1;
        }
        return indexOf((GetMerchantResponseItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null ? false : !(obj instanceof GetMerchantResponseItem)) {
            return -1;
        }
        return lastIndexOf((GetMerchantResponseItem) obj);
    }

    public boolean remove(GetMerchantResponseItem getMerchantResponseItem) {
        return super.remove(getMerchantResponseItem);
    }

    @Override
    public final boolean remove(Object obj) {
        // remove(null) deletes the first null element and returns true, or returns false if the
        // list holds none.
        if (obj == null ? false : !(obj instanceof GetMerchantResponseItem)) {
            return false;
        }
        return remove((GetMerchantResponseItem) obj);
    }
}
