/*
 * Base for integer conditions that read battery state, which onBattery reports as true.
 */
package lib3c.service.watcher.data.conditions;

public abstract class lib3c_condition_battery_int extends lib3c_condition_int {

    @Override
    public boolean onBattery() {
        return true;
    }
}
