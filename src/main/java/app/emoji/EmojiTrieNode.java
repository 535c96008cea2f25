/*
 * Builds a trie of codepoint sequences, one node per codepoint, with children kept in a
 * SparseArray keyed by codepoint. The rasterizer is stored on the node that ends its sequence.
 */
package app.emoji;

import android.util.SparseArray;

import androidx.emoji2.text.TypefaceEmojiRasterizer;

public final class EmojiTrieNode {
    public final SparseArray children;
    public TypefaceEmojiRasterizer rasterizer;

    public EmojiTrieNode(int initialCapacity) {
        this.children = new SparseArray(initialCapacity);
    }

    /**
     * Recursive insert: takes the codepoint at index, reuses or creates that child, and recurses
     * until index reaches length, so length is the last index, not a count. For example,
     * codepoints A,B with length 1 add A, then B, and set the rasterizer on B.
     */
    public final void insert(TypefaceEmojiRasterizer rasterizer, int index, int length) {
        int codepoint = rasterizer.getCodepointAt(index);
        SparseArray sa = this.children;
        EmojiTrieNode node = sa == null ? null : (EmojiTrieNode) sa.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode(1);
            sa.put(rasterizer.getCodepointAt(index), node);
        }
        if (length > index) {
            node.insert(rasterizer, index + 1, length);
        } else {
            node.rasterizer = rasterizer;
        }
    }
}
