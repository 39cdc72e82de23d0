/*
 * Immutable value holding a plan, an optional next plan and an optional throwable, with equality,
 * hashing and text built from all three fields. equals compares each field through
 * ThemeUtils.safeEquals, while hashCode treats a null next plan or throwable as 0.
 */
package app.core;

public final class ConnectResult {
    public final Plan plan;
    public final Plan nextPlan;
    public final Throwable throwable;

    public ConnectResult(Plan plan, Plan plan2, Throwable th) {
        this.plan = plan;
        this.nextPlan = plan2;
        this.throwable = th;
    }

    /**
     * Bit mask i selects which trailing arguments are dropped: bit 2 replaces the second value
     * with null and bit 4 replaces the throwable, so i = 6 yields (plan, null, null).
     */
    public ConnectResult(Plan plan, Function6 function6, Throwable th, int i) {
        this(plan, (i & 2) != 0 ? null : function6, (i & 4) != 0 ? null : th);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectResult)) {
            return false;
        }
        ConnectResult connectResult = (ConnectResult) obj;
        if (!ThemeUtils.safeEquals(this.plan, connectResult.plan)) {
            return false;
        }
        if (!ThemeUtils.safeEquals(this.nextPlan, connectResult.nextPlan)) {
            return false;
        }
        return ThemeUtils.safeEquals(this.throwable, connectResult.throwable);
    }

    public final int hashCode() {
        int iHashCode = this.plan.hashCode() * 31;
        Plan plan = this.nextPlan;
        int iHashCode2 = (iHashCode + (plan == null ? 0 : plan.hashCode())) * 31;
        Throwable th = this.throwable;
        return iHashCode2 + (th != null ? th.hashCode() : 0);
    }

    public final String toString() {
        return "ConnectResult(plan=" + this.plan + ", nextPlan=" + this.nextPlan + ", throwable=" + this.throwable + ")";
    }
}
