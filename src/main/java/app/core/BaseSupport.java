/*
 * Abstract subclass of ActivityHelper2 that adds no members.
 */
package app.core;

public abstract class BaseSupport extends ActivityHelper2 {
}
