// Stands in for a Play Core split-install internal (Play host machinery, not served): plain.
package app.core;

public class SwitchFunction {
    public SwitchFunction(int kind) {
    }
}
