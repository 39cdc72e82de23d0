package app.core;

/** HTTP parameters by name, with typed reads that fall back to a default. */
public abstract class HttpParamsBase {
    public abstract Object getParameter(String name);

    public boolean getBoolean(String name, boolean defaultValue) {
        Object value = getParameter(name);
        return value == null ? defaultValue : (Boolean) value;
    }

    public int getInt(int defaultValue, String name) {
        Object value = getParameter(name);
        return value == null ? defaultValue : (Integer) value;
    }
}
