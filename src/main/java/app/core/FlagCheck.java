package app.core;

import android.os.Build;

public final class FlagCheck extends ConstraintCheck {
    public final int mode;

    public FlagCheck(ConstraintTracker filter, int mode) {
        super(filter);
        this.mode = mode;
    }

    @Override
    public final boolean hasConstraint(WorkItem workItem) {
        // mode selects the constraint; it must use the same numbering as isConstrained.
        switch (mode) {
            case 0:
                return workItem.constraints.requiresCharging;
            case 1:
                return workItem.constraints.requiresBatteryNotLow;
            case 2:
                return workItem.constraints.networkType == 2;
            case 3:
                int type = workItem.constraints.networkType;
                // Type 6 counts only from API 30.
                return type == 3 || Build.VERSION.SDK_INT >= 30 && type == 6;
            default:
                //4
                return workItem.constraints.requiresStorageNotLow;
        }
    }

    @Override
    public final boolean isConstrained(Object value) {
        boolean rc;
        switch (mode) {
            case 0:
                rc = (Boolean)value;
                break;
            case 1:
                rc = (Boolean)value;
                break;
            case 2 :
                NetworkState flags = (NetworkState) value;
                if (Build.VERSION.SDK_INT >= 26) {
                    // From API 26 the network must also be validated.
                    rc = flags.isConnected && flags.isValidated;
                } else {
                    rc = flags.isConnected;
                }
                break;
            case 3:
                flags = (NetworkState) value;
                // Returns directly, skipping the inversion below: constrained when disconnected or
                // metered.
                return !flags.isConnected || flags.isMetered;
            default: // 4
                rc = (Boolean)value;
                break;
        }
        return !rc;
    }
}
