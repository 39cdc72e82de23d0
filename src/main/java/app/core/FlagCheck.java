/*
 * Implements five WorkManager constraint checks in one ConstraintController, selected by mode: 0
 * is charging, 1 is battery not low, 2 is a connected network, 3 is an unmetered network, and any
 * other value is storage not low. hasConstraint reports whether a WorkSpec asks for the selected
 * condition. isConstrained turns the tracker's current value into whether the work is still
 * blocked.
 */
package app.core;

import android.os.Build;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

public final class FlagCheck extends ConstraintController {
    public final int mode;

    public FlagCheck(ConstraintTracker filter, int mode) {
        super(filter);
        this.mode = mode;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workItem) {
        switch (mode) {
            case 0:
                return workItem.constraints.requiresCharging();
            case 1:
                return workItem.constraints.requiresBatteryNotLow();
            case 2:
                return workItem.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
            // Both plain UNMETERED and, from API 30 on, TEMPORARILY_UNMETERED requests count for
            // mode 3.
            case 3:
                NetworkType type = workItem.constraints.getRequiredNetworkType();
                // Temporarily unmetered counts only from API 30.
                return type == NetworkType.UNMETERED || Build.VERSION.SDK_INT >= 30 && type == NetworkType.TEMPORARILY_UNMETERED;
            default:
                //4
                return workItem.constraints.requiresStorageNotLow();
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
                // From API 26 a connection must also be validated to unblock mode 2; on older
                // releases being connected is enough.
                if (Build.VERSION.SDK_INT >= 26) {
                    rc = flags.isConnected() && flags.isValidated();
                } else {
                    rc = flags.isConnected();
                }
                break;
            case 3:
                flags = (NetworkState) value;
                // Mode 3 returns directly, skipping the negation below: a disconnected or a
                // metered network blocks, so a connected metered network gives true.
                return !flags.isConnected() || flags.isMetered();
            default: // 4
                rc = (Boolean)value;
                break;
        }
        // For modes 0, 1, 2 and the default, the result is the negation of rc: a true value from
        // the tracker gives false, meaning not constrained.
        return !rc;
    }
}
