/*
 * Joins the sized and readable entity contracts into one type, adding no members.
 */
package app.core;

public interface RecoveryTarget extends SizedEntity, ReadableEntity {}
