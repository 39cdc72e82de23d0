package app.core;

/**
 * An item stored in a TreeNode trie: one int key per level.
 */
public interface HierarchicalItem {
	int getLevelKey(int depth);
}
