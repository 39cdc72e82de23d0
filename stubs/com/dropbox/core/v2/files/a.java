// Stand-in for dropbox-core-sdk's R8-shortened StoneSerializer (com.dropbox.core.v2.files.a): g(value, pretty) writes the value's public fields as JSON.
package com.dropbox.core.v2.files;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

public class a {
    public static final a i = new a(), l = new a(), r = new a(), t = new a(), s = new a(), e = new a(),
            f = new a(), p = new a(), v = new a(), x = new a(), y = new a(), B = new a(), c_3 = new a(),
            d = new a(), g = new a(), j = new a();

    public final String g(Object value, boolean pretty) {
        StringBuilder out = new StringBuilder();
        write(value, out, pretty ? "\n" : "");
        return out.toString();
    }

    private static void write(Object value, StringBuilder out, String nl) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else if (value instanceof CharSequence || value instanceof Enum || value instanceof java.util.Date) {
            out.append('"').append(value.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        } else if (value instanceof Collection) {
            out.append('[');
            String sep = "";
            for (Object item : (Collection<?>) value) {
                out.append(sep);
                write(item, out, nl);
                sep = ",";
            }
            out.append(']');
        } else {
            out.append('{');
            String sep = "";
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    Object fieldValue = field.get(value);
                    out.append(sep).append(nl).append('"').append(field.getName()).append("\":");
                    write(fieldValue, out, nl);
                    sep = ",";
                } catch (IllegalAccessException ignored) {
                }
            }
            out.append(nl).append('}');
        }
    }
}
