package collections;

import java.util.Set;
import java.util.TreeSet;

public abstract class CollectionsFactory {
    /**
     * A set of int arrays that compares its elements by content, not by identity: two arrays
     * holding the same values in the same order are one element.
     */
    public static Set<int[]> newIntArraySet() {
        // Lexicographic order: a shorter prefix sorts first, so {1, 2} comes before {1, 2, 0}, and
        // equal content compares as 0.
        return new TreeSet<>((first, second) -> {
            int length = Math.min(first.length, second.length);
            for (int i = 0; i < length; i++) {
                if (first[i] != second[i]) {
                    return Integer.compare(first[i], second[i]);
                }
            }
            return Integer.compare(first.length, second.length);
        });
    }
}
