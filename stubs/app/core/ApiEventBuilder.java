// Stands in for the Play Billing library's internal API-event builder (billing logging, not served): plain.
package app.core;

public final class ApiEventBuilder {
    public Object instance;

    public ApiEventBuilder(ApiEvent instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
