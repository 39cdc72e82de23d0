/*
 * Empty abstract base for items implementing the raw Comparable interface.
 */
package app.core;

public abstract class OrderedItem implements Comparable {
}
