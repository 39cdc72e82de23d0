/*
 * Captures owner, numeric id, UUID and the construction time once; the label is the id in decimal,
 * e.g. 42 gives Label("42"), and only counter can change later, starting at 0.
 */
package app.core;

import java.util.Date;
import java.util.UUID;

public final class TrackedToken {
    public TrackedToken(Owner owner, long number, UUID uuid) {
        this.owner = owner;
        this.id = number;
        this.uuid = uuid;
        this.createdAt = new Date();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(number);
        this.label = new Label(stringBuilder.toString());
    }
    
    public final Date createdAt;
    public final long id;
    public final Label label;
    public final Owner owner;
    public final UUID uuid;
    public long counter;
}
