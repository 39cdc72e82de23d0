package app.core;

import com.google.crypto.tink.shaded.protobuf.Internal;

/** Enum verifiers named in the message infos: an enum field takes any non-negative number. */
public final class FieldTypes implements Internal.EnumVerifier {
    public static final FieldTypes VERIFIER = new FieldTypes();
    public static final FieldTypes DEFAULT = VERIFIER;
    public static final FieldTypes ELEMENT_TYPE = VERIFIER;
    public static final FieldTypes COUNT_VERIFIER = VERIFIER;
    public static final FieldTypes FLAGS_VERIFIER = VERIFIER;
    public static final FieldTypes FLAGS_A_VERIFIER = VERIFIER;
    public static final FieldTypes FLAGS_C_VERIFIER = VERIFIER;
    public static final FieldTypes MODE_VERIFIER = VERIFIER;

    @Override
    public final boolean isInRange(int number) {
        return number >= 0;
    }
}
