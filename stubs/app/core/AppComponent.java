// Stands in for Play Core's split-install component (Play Store host, not served): plain.
package app.core;

public class AppComponent {
    public ContextHolder module;
}
