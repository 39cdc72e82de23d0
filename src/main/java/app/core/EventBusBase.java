package app.core;

/**
 * The base of an event bus's handler invokers: its kind and the controller whose settings it reads.
 */
public abstract class EventBusBase {
    public final int kind;
    public final BackupController2 controller;

    public EventBusBase(int kind, BackupController2 controller) {
        this.kind = kind;
        this.controller = controller;
    }
}
