package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The protobuf field number of an encoded field, kept in a field descriptor's properties.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtoFieldTag {
    int tag();
}
