/*
 * Holds the cursor for matching one emoji sequence against an EmojiTrieNode trie: the node reached
 * so far, a char index, the codepoint after the match, a candidate node and a state number that
 * starts at 1. reset puts the cursor back at the root. requiresEmojiGlyph decides whether the
 * sequence ending at currentNode should be drawn as an emoji.
 */
package app.emoji;

import java.util.Arrays;

public final class EmojiMatchState {
    public final EmojiTrieNode rootNode;
    public final boolean checkAllowlist;
    public final int[] allowedCodepoints;

    public EmojiTrieNode currentNode;
    public int charIndex;
    public int nextCodepoint;
    public EmojiTrieNode candidate;
    public int state;

    public EmojiMatchState(EmojiTrieNode rootNode, boolean checkAllowlist, int[] allowedCodepoints) {
        this.rootNode = rootNode;
        this.state = 1;
        this.currentNode = rootNode;
        this.checkAllowlist = checkAllowlist;
        this.allowedCodepoints = allowedCodepoints;
    }

    /**
     * Restores the constructor's starting point (state 1 at the root, index 0). nextCodepoint and
     * candidate keep their old values.
     */
    public final void reset() {
        this.state = 1;
        this.currentNode = rootNode;
        this.charIndex = 0;
    }

    /**
     * currentNode must carry a rasterizer. The result is true when the sequence is emoji by
     * default or U+FE0F follows it. Otherwise, with allowlist checking on, it is true when the
     * list is null or lacks the sequence's first codepoint; with checking off it is false.
     */
    public final boolean requiresEmojiGlyph() {
        boolean defaultEmoji = currentNode.rasterizer.isDefaultEmoji();
        // 65039 is the emoji presentation variation selector (U+FE0F)
        boolean forcedEmojiStyle = nextCodepoint == 65039;
        if (defaultEmoji || forcedEmojiStyle) {
            return true;
        }
        if (checkAllowlist) {
            int[] allowed = this.allowedCodepoints;
            // Arrays.binarySearch only gives correct results when allowedCodepoints is sorted
            // ascending. A negative result means the codepoint is not in the list.
            return allowed == null || Arrays.binarySearch(allowed, currentNode.rasterizer.getCodepointAt(0)) < 0;
        }
        return false;
    }
}
