package app.core;

/**
 * Both values may be null. The ParamKey names "pcc" and "dload" are the serialized field names, so
 * renaming them changes the format.
 */
public final class AdQualitySignals {
    @ParamKey("pcc")
    public final Integer priorClickCount;
    @ParamKey("dload")
    public final Long loadDuration;

    /**
     * Constructor for AdUnitQualitySignals
     * @param priorClickCount number of prior clicks
     * @param loadDuration load duration
     */
    public AdQualitySignals(Integer priorClickCount, Long loadDuration) {
        this.priorClickCount = priorClickCount;
        this.loadDuration = loadDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AdQualitySignals)) return false;
        AdQualitySignals that = (AdQualitySignals) o;
        // Null-tolerant comparison: two null fields count as equal.
        if (!AndroidUtils.safeEquals(priorClickCount, that.priorClickCount)) return false;
        if (!AndroidUtils.safeEquals(loadDuration, that.loadDuration)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, which keeps the hash consistent with equals.
        int result = priorClickCount != null ? priorClickCount.hashCode() : 0;
        result = 31 * result + (loadDuration != null ? loadDuration.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AdUnitQualitySignals(" +
                "priorClickCount=" + priorClickCount +
                ", loadDuration=" + loadDuration +
                ')';
    }
}
