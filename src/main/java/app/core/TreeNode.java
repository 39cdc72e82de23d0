/*
 * Prefix tree keyed by per-level integer keys: insert walks one level per depth, creating child
 * nodes as needed, and stores the item at the node for its last level.
 */
package app.core;

import android.util.SparseArray;

public final class TreeNode {

	public final SparseArray<TreeNode> children;
	public HierarchicalItem payload;

	public TreeNode(int capacity) {
		children = new SparseArray<>(capacity);
	}

	public void insert(HierarchicalItem hierarchicallyIdentifiableObject, int depthOfHierarchicallyIdentifiableObject, int absoluteDepthOfTree) {

		int currentHierarchicalLocation = hierarchicallyIdentifiableObject.getLevelKey(depthOfHierarchicallyIdentifiableObject);

		SparseArray<TreeNode> childrenNodes = children;
		TreeNode childOfInvolvedHierarchicalLocation = childrenNodes == null ? null : childrenNodes.get(currentHierarchicalLocation);
		// New nodes start with room for one child; SparseArray grows when more are put.
		if (childOfInvolvedHierarchicalLocation == null) { // generate new Node
			// If the current node does not exist, allocate it one child since we add exactly one node here
			childOfInvolvedHierarchicalLocation = new TreeNode(1);

			childrenNodes.put(hierarchicallyIdentifiableObject.getLevelKey(depthOfHierarchicallyIdentifiableObject), childOfInvolvedHierarchicalLocation);
		}

		// Example: keys 5, 9, 3 at depths 0 to 2 with insert(item, 0, 2) store item at root, 5, 9,
		// 3; a second item with the same keys replaces the first.
		if (absoluteDepthOfTree > depthOfHierarchicallyIdentifiableObject) {
			childOfInvolvedHierarchicalLocation.insert(hierarchicallyIdentifiableObject, depthOfHierarchicallyIdentifiableObject + 1, absoluteDepthOfTree);
		}
		else { // is final item
			childOfInvolvedHierarchicalLocation.payload = hierarchicallyIdentifiableObject;
		}
	}
}
