package app.core;

public abstract class LimitsHolder {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Reading the field makes sure ConfigHolder is initialized.
        int configValue = ConfigHolder.value;
    }
}
