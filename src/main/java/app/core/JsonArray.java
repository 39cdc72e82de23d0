package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A JSON array: an ordered list of {@link JsonElement}s, each of which may be of a different type.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    public final ArrayList<JsonElement> values;

    /**
     * Creates an empty JsonArray.
     */
    public JsonArray() {
        values = new ArrayList<>();
    }

    /**
     * Creates an empty JsonArray with the desired capacity.
     */
    public JsonArray(int capacity) {
        values = new ArrayList<>(capacity);
    }

    @Override
    public JsonElement deepCopy() {
        if (!values.isEmpty()) {
            JsonArray result = new JsonArray(values.size());
            for (JsonElement child : values) {
                result.addElement(child.deepCopy());
            }
            return result;
        }
        return new JsonArray();
    }

    /**
     * Returns the number of elements in the array.
     *
     * @return the number of elements in the array
     */
    public int size() {
        return values.size();
    }

    /**
     * Adds the specified string to the array.
     *
     * @param string the string to add to the array.
     */
    public void addString(String string) {
        JsonElement element = string == null ? JsonNull.INSTANCE : new JsonPrimitive(string);
        values.add(element);
    }

    /**
     * Adds the specified element to the array.
     *
     * @param element the element that needs to be added to the array.
     */
    public void addElement(JsonElement element) {
        if (element == null) {
            element = JsonNull.INSTANCE;
        }
        values.add(element);
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return values.iterator();
    }

    public JsonElement getSingleElement() {
        int size = values.size();
        if (size == 1) {
            return values.get(0);
        }
        ChaCha20Poly1305Serializer.throwIllegalState(StringUtils2.prefixed(size, "Array must have size 1, but has size "));
        return null;
    }

    @Override
    public boolean getAsBoolean() {
        return getSingleElement().getAsBoolean();
    }

    @Override
    public double getAsDouble() {
        return getSingleElement().getAsDouble();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj == this) || (obj instanceof JsonArray
                && ((JsonArray) obj).values.equals(values));
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public float getAsFloat() {
        return getSingleElement().getAsFloat();
    }

    @Override
    public int getAsInt() {
        return getSingleElement().getAsInt();
    }

    @Override
    public long getAsLong() {
        return getSingleElement().getAsLong();
    }

    @Override
    public Number getAsNumber() {
        return getSingleElement().getAsNumber();
    }

    @Override
    public String getAsString() {
        return getSingleElement().getAsString();
    }
}
