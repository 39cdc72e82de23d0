/*
 * Base for integer conditions that do not read battery state, which onBattery reports as false.
 */
package lib3c.service.watcher.data.conditions;

public abstract class lib3c_condition_system_int extends lib3c_condition_int {

    @Override
    public boolean onBattery() {
        return false;
    }

}
