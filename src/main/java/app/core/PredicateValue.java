package app.core;

public final class PredicateValue extends m93 {
    public final Object value;
    public final int mode;
    public final mc tracker;

    public PredicateValue(Object toWrap, int mode, mc tracker) {
        super(13);
        if (toWrap == null)
            throw null;
        if (mode == 0)
            throw null;
        this.value = toWrap;
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final Object o() {
        return this.value;
    }

    @Override
    public final m93 k0(String message, bv0 condition) {
        Object current = this.value;
        return ((Boolean)condition.invoke(current)) != false ? this : new nn0(current, message, this.tracker, this.mode);
    }
}
