/*
 * Enum of worker states; declaration order fixes each constant's ordinal.
 */
package app.core;

public enum WorkerState {
    CPU_ACQUIRED,
    BLOCKING,
    PARKING,
    DORMANT,
    TERMINATED
}
