package app.core;

import java.util.HashMap;

/** Connection parameters kept by name. */
public class BaseConnectSettings implements ConnectSettings {
    private final HashMap<String, Object> parameters = new HashMap<>();

    @Override
    public Object getParameter(String name) {
        return parameters.get(name);
    }

    public int getInt(int defaultValue, String name) {
        Object value = parameters.get(name);
        return value == null ? defaultValue : (Integer) value;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        Object value = parameters.get(name);
        return value == null ? defaultValue : (Boolean) value;
    }
}
