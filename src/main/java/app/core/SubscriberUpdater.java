package app.core;

import java.util.Set;

/** Updates a Subscriber's seen-failures set and running-input count atomically. */
public abstract class SubscriberUpdater {
    /** Stores the set as the subscriber's seen failures unless one is stored already. */
    public abstract void addSelectedItems(Subscriber dnFile, Set selectedDirs);

    /** One input less is running; returns how many still are. */
    public abstract int countSelected(Subscriber from);
}
