/*
 * Holds CountryResponseItem values in an ArrayList. Each Object-typed lookup or removal checks the
 * argument's type first. For null or any other type it answers false or -1. Otherwise it hands the
 * value to a typed overload, which calls the matching ArrayList method. Size and removal by index
 * go through the same one-step delegation.
 */
package com.ralnerel.merchants.network.models.response.lookup.country;

import java.util.ArrayList;

public final class CountryResponse extends ArrayList<CountryResponseItem> {
    public static final int $stable = 0;

    public boolean contains(CountryResponseItem countryResponseItem) {
        return super.contains(countryResponseItem);
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(CountryResponseItem countryResponseItem) {
        return super.indexOf(countryResponseItem);
    }

    public int lastIndexOf(CountryResponseItem countryResponseItem) {
        return super.lastIndexOf(countryResponseItem);
    }

    /**
     * Forwards to removeAt, where remove(i) binds to ArrayList.remove(int) because i is a
     * primitive int; an index outside 0..size()-1 throws IndexOutOfBoundsException.
     */
    public final CountryResponseItem remove_2(int i) {
        return removeAt(i);
    }

    public CountryResponseItem removeAt(int i) {
        return remove(i);
    }

    /**
     * Routed through getSize, which reads super.size(); calling size() there instead would recurse
     * without end.
     */
    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof CountryResponseItem)) {
            return false;
        }
        return contains((CountryResponseItem) obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof CountryResponseItem)) {
            return -1;
        }
        return indexOf((CountryResponseItem) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof CountryResponseItem)) {
            return -1;
        }
        return lastIndexOf((CountryResponseItem) obj);
    }

    public boolean remove(CountryResponseItem countryResponseItem) {
        return super.remove(countryResponseItem);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof CountryResponseItem)) {
            return false;
        }
        return remove((CountryResponseItem) obj);
    }
}
