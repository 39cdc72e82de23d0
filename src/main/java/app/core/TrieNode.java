/*
 * Node contract: lookup and insertion by shift, hash and key, plus size.
 */
package app.core;

public interface TrieNode {
    Object get(int shift, int hash, Object key);
    TrieNode insert(int shift, int hash, Object key, Object value);
    int size();
}
