package app.core;

public abstract class ArrayDefaults {
    public static final RepeatedMessageField EMPTY_ARRAY;
    public static final RepeatedMapField EMPTY_MAP;

    static {
        RepeatedMessageField repeatedMessageField = new RepeatedMessageField(1);
        repeatedMessageField.cachedSize = -1;
        EMPTY_ARRAY = repeatedMessageField;
        RepeatedMapField repeatedMapField = new RepeatedMapField();
        repeatedMapField.cachedSize = -1;
        EMPTY_MAP = repeatedMapField;
    }

    public static RepeatedMessageField createArray(AsnVector asnVector) {
        if (asnVector.count < 1) {
            return EMPTY_ARRAY;
        }
        RepeatedMessageField repeatedMessageField = new RepeatedMessageField(asnVector, 1);
        repeatedMessageField.cachedSize = -1;
        return repeatedMessageField;
    }

    public static RepeatedMapField createMap(AsnVector asnVector) {
        if (asnVector.count < 1) {
            return EMPTY_MAP;
        }
        RepeatedMapField repeatedMapField = new RepeatedMapField(asnVector);
        repeatedMapField.cachedSize = -1;
        return repeatedMapField;
    }
}
