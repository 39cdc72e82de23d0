/*
 * Holds a battery level and charging flag with value-based equality, hashing and text form; both
 * fields are mutable and default to 0.0 and false.
 */
package app.core;

public final class BatterySignals {
    @ParamKey("battery_level")
    public double batteryLevel = 0.0;
    @ParamKey("is_charging")
    public boolean isCharging = false;

    public BatterySignals() {
        this(0);
    }

    public BatterySignals(int i) {
    }

    /**
     * Double.compare makes NaN equal to NaN and treats 0.0 and -0.0 as different, unlike ==.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BatterySignals)) {
            return false;
        }
        BatterySignals batterySignals = (BatterySignals) other;
        return this.isCharging == batterySignals.isCharging && Double.compare(this.batteryLevel, batterySignals.batteryLevel) ==
                0;
    }

    public final int hashCode() {
        // Charging with level 0.0 gives 31 + Double.hashCode(0.0) = 31 + 0 = 31.
        int z = this.isCharging ? 1 : 0;
        return Double.hashCode(this.batteryLevel) + (z * 31);
    }

    public final String toString() {
        return "BatterySignals(isCharging=" + this.isCharging + ", batteryLevel=" + this.batteryLevel + ")";
    }
}
