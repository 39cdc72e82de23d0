package app.core;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * kind selects which of the implemented roles an instance serves.
 */
public final class ChaCha20Poly1305Serializer implements
        ActionTask,
        Transformer,
        ParametersSerializer,
        PrimitiveFactory,
        KeyDeriver<Serialization, PackageInstaller2>,
        KeyFactory2<PackageInstaller2>,
        InsetsListener {

    public final int kind;

    public ChaCha20Poly1305Serializer(int value) {
        this.kind = value;
    }

    /**
     * The calendar argument is ignored; kind is always 5.
     */
    public ChaCha20Poly1305Serializer(GregorianCalendar calendar) {
        this.kind = 5;
    }

    /**
     * The message is prefix, then code, then suffix as a char. For example, prefix "n=", code 7
     * and suffix 41 give "n=7)".
     */
    public static void throwFormatted(int code, String prefix, int suffix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(code).append((char) suffix).toString());
    }

    public static void throwWithObject(Object value) {
        throw new IllegalArgumentException(value.toString());
    }

    public static void throwWithTwoObjects(Object first, Object second, String tag) {
        throw new IllegalArgumentException(new StringBuilder(tag).append(first).append(second).toString());
    }

    public static void throwWithObjectAndMessage(Object value, String tag) {
        throw new ConfigException3(new StringBuilder(tag).append((Object) value.toString()).toString());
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
    public Job createPrimitive(ProtoParametersSerialization customTabsSession) throws GeneralSecurityException {
        KeyTemplateProto template = (KeyTemplateProto) customTabsSession.getKeyTemplate();
        if (!template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            Checks.illegalArgument(template.getTypeUrl(), "Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: ");
            return null;
        }
        try {
            // The parsed format is discarded; this only validates the bytes. Parameters carry
            // nothing but the variant.
            com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            return new ChaChaParameters(VariantConverter.toVariant(template.getOutputPrefixType()));
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e);
        }
    }

    /**
     * Kinds 6 to 8 normalize the calendar first, and kind 7 wraps it in a DayHolder. Kind 9
     * unwraps a DayHolder. Kind 10 returns the calendar unchanged. Other kinds return its millis
     * as a boxed Long. A wrong argument type throws ClassCastException.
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
    public ProtoParametersSerialization serializeParameters(Job abstractMap) {
        ChaChaParameters parameters = (ChaChaParameters) abstractMap;
        com.google.crypto.tink.proto.KeyTemplate.Builder builder = KeyTemplateProto.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        builder.setValue(com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString());
        builder.setOutputPrefixType(VariantConverter.toOutputPrefix(parameters.variant));
        return ProtoParametersSerialization.create(builder.build());
    }

    @Override
    public PackageInstaller2 parseKey(Serialization serialization) {
        try {
            Key2 key2 = (Key2) serialization;
            if (!key2.typeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                throwIllegalArgument("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey");
            }
            try {
                com.google.crypto.tink.proto.ChaCha20Poly1305Key proto = com.google.crypto.tink.proto.ChaCha20Poly1305Key.parseFrom(key2.value, ExtensionRegistryLite.getEmptyRegistry());
                if (proto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                Variant variant = VariantConverter.toVariant(key2.outputPrefix);
                return ChaChaKey.create(variant, new BackupTaskHolder(21, SecretBytes.copyFrom(proto.getKeyValue().toByteArray())), key2.idRequirement);
            } catch (InvalidProtocolBufferException e) {
                // null is returned only if SecurityErrors.fail returns.
                SecurityErrors.fail("Parsing ChaCha20Poly1305Key failed");
            }
            return null;
        } catch (Throwable e2) {
            throw rethrow(e2);
        }
    }

    @Override
    public Key2 serializeKey(PackageInstaller2 input) {
        ChaChaKey key = (ChaChaKey) input;
        com.google.crypto.tink.proto.ChaCha20Poly1305Key.Builder builder = com.google.crypto.tink.proto.ChaCha20Poly1305Key.newBuilder();
        byte[] bArr = ((SecretBytes) key.keyBytes.value).toByteArray();
        ByteString keyValue = ByteString.copyFrom(bArr, 0, bArr.length);
        builder.setKeyValue(keyValue);
        return Key2.create("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ((com.google.crypto.tink.proto.ChaCha20Poly1305Key) builder.build()).toByteString(), KeyMaterialType.SYMMETRIC, VariantConverter.toOutputPrefix(key.parameters.variant), key.idRequirement);
    }

    public Object transform(PackageInstaller2 input) {
        try {
            ChaChaKey key = (ChaChaKey) input;
            try {
                // This call is a probe; a GeneralSecurityException selects FallbackAead instead.
                ChaChaAead.getCipher();
            } catch (GeneralSecurityException e) {
                byte[] bArr = ((SecretBytes) key.keyBytes.value).toByteArray();
                key.outputPrefix.toByteArray();
                FallbackAead fallback = new FallbackAead();
                new KeyBlock(0, bArr);
                return fallback;
            }
            Cipher cipher = ChaChaAead.getCipher();
            byte[] bArr = ((SecretBytes) key.keyBytes.value).toByteArray();
            key.outputPrefix.toByteArray();
            cipher.getProvider();
            ChaChaAead aead = new ChaChaAead();
            if (FipsSupport.isCompatible(1)) {
                // Keys must be exactly 32 bytes; any other length throws InvalidKeyException.
                if (bArr.length != 32) {
                    throw new InvalidKeyException("The key length in bytes must be 32.");
                }
                new SecretKeySpec(bArr, "ChaCha20");
                return aead;
            }
            SecurityErrors.fail("Can not use ChaCha20Poly1305 in FIPS-mode.");
            return null;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public Object construct() {
        switch (this.kind) {
            case 17: return new OrderedTreeMap(true);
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
        throw (T) thrown;
    }
}
