/*
 * Keeps String entries in an ArrayList. Each Object-typed query or removal answers false or -1 for
 * null and non-String arguments. Otherwise it casts and lets overload resolution pick the String
 * method, which calls the ArrayList version.
 */
package com.ralnerel.merchants.network.models.response.lookup.gender;

import java.util.ArrayList;

public final class GenderResponse extends ArrayList<String> {
    public static final int $stable = 0;

    /**
     * The cast to String selects contains(String) rather than this method, so there is no
     * recursion; a String equal by equals, such as "x" against a stored "x", returns true.
     */
    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return contains((String) obj);
    }

    public int getSize() {
        return super.size();
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return indexOf((String) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof String)) {
            return -1;
        }
        return lastIndexOf((String) obj);
    }

    public final String remove_2(int i) {
        return removeAt(i);
    }

    /**
     * The int argument selects ArrayList.remove(int), which removes by position rather than by
     * value.
     */
    public String removeAt(int i) {
        return remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public boolean contains(String str) {
        return super.contains(str);
    }

    public int indexOf(String str) {
        return super.indexOf(str);
    }

    public int lastIndexOf(String str) {
        return super.lastIndexOf(str);
    }

    @Override
    public final boolean remove(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        return remove((String) obj);
    }

    public boolean remove(String str) {
        return super.remove(str);
    }
}
