/*
 * Declares a node with links to its previous, next and head nodes, a size and a count, emptiness
 * and membership tests, and an iterator handle.
 */
package app.core;

public interface LinkedNode extends CodedWriter, BaseMessage {

    boolean isEmpty();

    void setSize(int size);

    boolean containsNode(LinkedNode node);

    AsyncTaskHandle getIterator();

    LinkedNode getNext();

    LinkedNode getPrevious();

    LinkedNode getHead();

    int size();

    void setCount(int count);
}
