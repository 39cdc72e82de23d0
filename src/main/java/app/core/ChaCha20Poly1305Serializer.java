/*
 * Packs several unrelated callback roles into one class, with the int kind choosing behaviour
 * where it matters. The Tink methods turn ChaCha20-Poly1305 parameters and keys into proto
 * serializations and back, and build the AEAD primitive. toVariant and toOutputPrefix translate
 * output prefix types in both directions. construct builds Gson collection instances and
 * convertValue converts calendar values, and both branch on kind. The calendar constructor fixes
 * kind at 5, which reaches the default branch of both methods. The static helpers only build a
 * message and throw, so callers use them to fail with a formatted text.
 */
package app.core;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.ChaCha20Poly1305Key;
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.internal.ChaCha20Poly1305Jce;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.ChaCha20Poly1305;
import com.google.crypto.tink.util.SecretBytes;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.function.Predicate;

public final class ChaCha20Poly1305Serializer implements
        ObjectConstructor<Object>,
        PrimitiveConstructor.PrimitiveConstructionFunction<Key, Object>,
        ParametersParser.ParametersParsingFunction<ProtoParametersSerialization>,
        com.google.crypto.tink.internal.ParametersSerializer.ParametersSerializationFunction<Parameters, ProtoParametersSerialization>,
        KeyParser.KeyParsingFunction<ProtoKeySerialization>,
        KeySerializer.KeySerializationFunction<Key, ProtoKeySerialization>,
        Predicate<Object> {

    /**
     * Only construct and convertValue read this; the Tink methods, test and the throw helpers
     * ignore it.
     */
    public final int kind;

    public ChaCha20Poly1305Serializer(int value) {
        this.kind = value;
    }

    /**
     * The calendar is not used; kind 5 makes convertValue return epoch millis and construct return
     * an ArrayDeque.
     */
    public ChaCha20Poly1305Serializer(GregorianCalendar calendar) {
        this.kind = 5;
    }

    /**
     * Message is prefix, then the code in decimal, then suffix cast to a char; prefix "size=",
     * code 7 and suffix ')' give "size=7)".
     */
    public static void throwFormatted(int code, String prefix, int suffix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(code).append((char) suffix).toString());
    }

    /**
     * A null value raises NullPointerException from toString before the IllegalArgumentException
     * is built.
     */
    public static void throwWithObject(Object value) {
        throw new IllegalArgumentException(value.toString());
    }

    /**
     * The text puts tag first, then first and second, whatever the parameter order.
     */
    public static void throwWithTwoObjects(Object first, Object second, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(first).append(second).toString());
    }

    /**
     * Unlike the sibling helpers this throws ConfigException3; a null value fails in toString
     * first.
     */
    public static void throwWithObjectAndMessage(Object value, String tag) {
        throw new ConfigException3(new StringBuilder(tag).append(value.toString()).toString());
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwWithThreeObjects(String tag, Object first, Object second, Object third) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(first).append(second).append(third).toString());
    }

    public static void throwWithFourObjects(String tag, Object first, Object second, Object third, Object fourth) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(first).append(second).append(third).append(fourth).toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public Parameters parseParameters(ProtoParametersSerialization serialization) throws GeneralSecurityException {
        KeyTemplate template = serialization.getKeyTemplate();
        if (!template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            XChaCha20Poly1305Handler.throwIllegalArgument(template.getTypeUrl(), "Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: ");
            // Reached only if the helper above returns normally.
            return null;
        }
        try {
            // The parsed format is not kept; parsing here only rejects malformed template bytes.
            com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            return ChaCha20Poly1305Parameters.create(toVariant(template.getOutputPrefixType()));
        } catch (InvalidProtocolBufferException e) {
            // The protobuf error stays attached as the cause.
            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e);
        }
    }

    /**
     * Kinds 6 and 8 pass the calendar through CalendarUtils.normalize and return the same
     * instance. Kind 7 normalizes it and wraps it in a DayHolder, and kind 9 unwraps a DayHolder
     * back to its calendar. Kind 10 returns the calendar unchanged. Any other kind, including 5,
     * returns getTimeInMillis as a boxed long.
     */
    public Object convertValue(Object e) {
        Calendar calendar;
        switch (this.kind) {
            case 6:
                calendar = (Calendar) e;
                CalendarUtils.normalize(calendar);
                return calendar;
            case 7:
                calendar = (Calendar) e;
                CalendarUtils.normalize(calendar);
                return new DayHolder(calendar);
            case 8:
                calendar = (Calendar) e;
                CalendarUtils.normalize(calendar);
                return calendar;
            case 9:
                return ((DayHolder) e).calendar;
            case 10:
                calendar = (Calendar) e;
                int i = CalendarView.l;
                return calendar;
            default:
                Calendar calendar2 = (Calendar) e;
                return calendar2.getTimeInMillis();
        }
    }

    @Override
    public ProtoParametersSerialization serializeParameters(Parameters abstractMap) throws GeneralSecurityException {
        ChaCha20Poly1305Parameters parameters = (ChaCha20Poly1305Parameters) abstractMap;
        KeyTemplate.Builder builder = KeyTemplate.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        builder.setValue(com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString());
        builder.setOutputPrefixType(toOutputPrefix(parameters.getVariant()));
        return ProtoParametersSerialization.create(builder.build());
    }

    @Override
    public Key parseKey(ProtoKeySerialization serialization, SecretKeyAccess access) {
        try {
            ProtoKeySerialization key2 = serialization;
            if (!key2.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                // The IllegalArgumentException passes through the outer catch and is rethrown
                // unchanged.
                throwIllegalArgument("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey");
            }
            try {
                com.google.crypto.tink.proto.ChaCha20Poly1305Key proto = com.google.crypto.tink.proto.ChaCha20Poly1305Key.parseFrom(key2.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (proto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                ChaCha20Poly1305Parameters.Variant variant = toVariant(key2.getOutputPrefixType());
                // requireAccess checks the secret access before the raw key bytes are copied into
                // SecretBytes.
                return ChaCha20Poly1305Key.create(variant, SecretBytes.copyFrom(proto.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access)), key2.getIdRequirementOrNull());
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
            }
        } catch (Throwable e2) {
            // Lets the checked GeneralSecurityException escape although the method declares none;
            // runtime exceptions and errors are rethrown as they are.
            throw rethrow(e2);
        }
    }

    @Override
    public ProtoKeySerialization serializeKey(Key input, SecretKeyAccess access) throws GeneralSecurityException {
        ChaCha20Poly1305Key key = (ChaCha20Poly1305Key) input;
        com.google.crypto.tink.proto.ChaCha20Poly1305Key.Builder builder = com.google.crypto.tink.proto.ChaCha20Poly1305Key.newBuilder();
        byte[] bArr = key.getKeyBytes().toByteArray(SecretKeyAccess.requireAccess(access));
        // The key bytes are copied into an immutable ByteString before they go into the proto.
        ByteString keyValue = ByteString.copyFrom(bArr, 0, bArr.length);
        builder.setKeyValue(keyValue);
        return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", builder.build().toByteString(), KeyMaterialType.SYMMETRIC, toOutputPrefix(key.getParameters().getVariant()), key.getIdRequirementOrNull());
    }

    /** The JCE cipher when the runtime has one, else Tink's own ChaCha20Poly1305. */
    @Override
    public Object constructPrimitive(Key input) throws GeneralSecurityException {
        ChaCha20Poly1305Key key = (ChaCha20Poly1305Key) input;
        if (!ChaCha20Poly1305Jce.isSupported()) {
            return ChaCha20Poly1305.create(key);
        }
        return ChaCha20Poly1305Jce.create(key);
    }

    /**
     * TINK maps to TINK, CRUNCHY and LEGACY both map to CRUNCHY, and RAW maps to NO_PREFIX. Any
     * other prefix type throws. A LEGACY key that is parsed and serialized again therefore comes
     * back as CRUNCHY.
     */
    private static ChaCha20Poly1305Parameters.Variant toVariant(OutputPrefixType type) throws GeneralSecurityException {
        switch (type) {
            case TINK: return ChaCha20Poly1305Parameters.Variant.TINK;
            case CRUNCHY:
            case LEGACY: return ChaCha20Poly1305Parameters.Variant.CRUNCHY;
            case RAW: return ChaCha20Poly1305Parameters.Variant.NO_PREFIX;
            default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
        }
    }

    /**
     * The inverse of toVariant for the three known variants; any other variant throws.
     */
    private static OutputPrefixType toOutputPrefix(ChaCha20Poly1305Parameters.Variant variant) throws GeneralSecurityException {
        if (ChaCha20Poly1305Parameters.Variant.TINK.equals(variant)) return OutputPrefixType.TINK;
        if (ChaCha20Poly1305Parameters.Variant.CRUNCHY.equals(variant)) return OutputPrefixType.CRUNCHY;
        if (ChaCha20Poly1305Parameters.Variant.NO_PREFIX.equals(variant)) return OutputPrefixType.RAW;
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 17: return new LinkedTreeMap(true);
            case 18: return new LinkedHashMap();
            case 19: return new TreeMap();
            case 20: return new ConcurrentHashMap();
            case 21: return new ConcurrentSkipListMap();
            case 22: return new ArrayList();
            case 23: return new LinkedHashSet();
            case 24: return new TreeSet();
            default: return new ArrayDeque();
        }
    }

    @Override
    public boolean test(Object object) {
        FileFactory.checkNotNull(object);
        throw null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown as it is; the RuntimeException
        // return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
