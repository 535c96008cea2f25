/*
 * Hands out a new Set of int arrays created by CollectionsFactory.
 */
package app.emoji;

import java.util.Set;

import collections.CollectionsFactory;

public abstract class IntArraySetFactory {
    public static Set<int[]> createIntArraySet() {
        return CollectionsFactory.newIntArraySet();
    }
}
