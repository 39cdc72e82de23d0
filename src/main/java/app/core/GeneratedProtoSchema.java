package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schema of a lite message built from the fields its class declares: freezes them, and merges
 * another message in by the proto3 rules (set scalars replace, messages merge, lists append).
 */
public final class GeneratedProtoSchema implements ProtoSchema {
    private static final Class UNMODIFIABLE_LIST_CLASS = Collections.unmodifiableList(new ArrayList()).getClass();
    private final Field[] fields;

    private GeneratedProtoSchema(Field[] fields) {
        this.fields = fields;
    }

    public static GeneratedProtoSchema create(RawMessageInfo info) {
        ArrayList<Field> fields = new ArrayList<>();
        for (Field field : info.defaultInstance.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return new GeneratedProtoSchema(fields.toArray(new Field[0]));
    }

    @Override
    public final void makeImmutable(Object message) {
        try {
            for (Field field : fields) {
                Object value = field.get(message);
                if (value instanceof ProtobufList) {
                    ((ProtobufList) value).isMutable = false;
                } else if (value instanceof List && !UNMODIFIABLE_LIST_CLASS.isInstance(value)
                        && field.getType().isAssignableFrom(UNMODIFIABLE_LIST_CLASS)) {
                    field.set(message, Collections.unmodifiableList((List) value));
                } else if (value instanceof GeneratedMessage3 && ((GeneratedMessage3) value).isMutable()) {
                    SchemaRegistry.INSTANCE.schemaFor(value.getClass()).makeImmutable(value);
                    ((GeneratedMessage3) value).makeImmutable();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ((GeneratedMessage3) message).unknownFields.isMutable = false;
    }

    @Override
    public final void merge(Object message, Object other) {
        try {
            for (Field field : fields) {
                Object theirs = field.get(other);
                if (theirs == null) {
                    continue;
                }
                Object mine = field.get(message);
                if (theirs instanceof GeneratedMessage3 && mine instanceof GeneratedMessage3 && mine != theirs) {
                    GeneratedMessage3 merged = (GeneratedMessage3) ((GeneratedMessage3) mine).dynamicMethod(4);
                    ProtoSchema schema = SchemaRegistry.INSTANCE.schemaFor(merged.getClass());
                    schema.merge(merged, mine);
                    schema.merge(merged, theirs);
                    field.set(message, merged);
                } else if (theirs instanceof List && mine instanceof List) {
                    if (((List) theirs).isEmpty()) {
                        continue;
                    }
                    if (((List) mine).isEmpty()) {
                        field.set(message, theirs);
                    } else {
                        ArrayList all = new ArrayList((List) mine);
                        all.addAll((List) theirs);
                        if (field.getType().isInstance(all)) {
                            field.set(message, all);
                        } else {
                            if (mine instanceof GrowableList && !((ProtobufList) mine).isMutable) {
                                mine = ((GrowableList) mine).withCapacity(all.size());
                                field.set(message, mine);
                            }
                            ((List) mine).addAll((List) theirs);
                        }
                    }
                } else if (!isDefault(theirs)) {
                    field.set(message, theirs);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        MergeUtil.mergeFields(null, message, other);
    }

    private static boolean isDefault(Object value) {
        return (value instanceof Number && ((Number) value).doubleValue() == 0)
                || Boolean.FALSE.equals(value) || "".equals(value);
    }
}
