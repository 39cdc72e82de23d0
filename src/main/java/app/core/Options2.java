package app.core;

/** The byte strings a select chooses from, as the prefix trie that BufferUtil.select walks. */
public final class Options2 {
    public final int[] trie;

    public Options2(int[] trie) {
        this.trie = trie;
    }
}
