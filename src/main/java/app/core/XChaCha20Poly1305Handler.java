/*
 * Converts Tink XAesGcm and XChaCha20-Poly1305 keys and parameters between the app's key objects
 * and protobuf serializations, and builds AEAD handles from XChaCha20 keys. The int variant fixed
 * at construction picks the branch in serializeKey, parseKey and onEnabledChanged, and the other
 * methods ignore it. Failures inside methods that declare no checked exceptions are rethrown
 * unchanged through sneakyThrow. The same class also serves as an Android window-insets listener,
 * an enable callback, a completion listener and two callbacks tied to a shared drive service, and
 * it offers static helpers that only throw.
 */
package app.core;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.util.NoSuchElementException;

import javax.crypto.Cipher;

import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.XAesGcmParams;
import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import lib3c.ui.browse.activities.lib3c_google_drive_access;

/**
 * One object implements many unrelated callback interfaces, so it can be registered wherever any
 * of them is expected. The variant decides which behaviour a given instance shows.
 */
public final class XChaCha20Poly1305Handler implements KeyDeriver<Serialization, ExecutionContext>, KeyFactory2<ExecutionContext>, Transformer, ParametersSerializer, EnabledCallback, ErrorListener, ResultCall, OnApplyWindowInsetsListener, CompleteListener {

    public final int variant;

    public XChaCha20Poly1305Handler(int variant) {
        this.variant = variant;
    }

    /**
     * All the static helpers from here down build a message where needed and then throw, so none
     * of them returns normally.
     */
    public static void throwCodedException() {
        throw new CodedException(0, 0);
    }

    public static void throwLengthTooLarge(int first, int second) {
        String message = "Length too large: " + first + second;
        throw new IllegalArgumentException(message);
    }

    /**
     * Unlike throwIoException, this declares the checked IOException, so callers must handle it.
     * For example, code 7 with prefix "code " gives the message "code 7".
     */
    public static void throwIoExceptionWithCode(int code, String prefix) throws IOException {
        String message = new StringBuilder(prefix).append(code).toString();
        throw new IOException(message);
    }

    public static void throwIllegalArgument(Object value, String prefix) {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwRuntimeException(String message) {
        throw new RuntimeException(message);
    }

    /**
     * The four details are appended in order after the prefix, with nothing added between them.
     */
    public static void throwIllegalStateWithDetails(String prefix, Object first, Object second, Object third, Object fourth) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalStateException(message.toString());
    }

    public static void throwWrapped(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * Goes through sneakyThrow, so the exception propagates without this method declaring it.
     */
    public static void throwAdsException(String message) {
        throw sneakyThrow(new ads_mobile_sdk.yi1(message));
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * IOException is checked but no throws clause is declared, and sneakyThrow lets it propagate
     * anyway.
     */
    public static void throwIoException(String message) {
        throw sneakyThrow(new IOException(message));
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    @Override
    public void onComplete(Task task) {
        // Reads the shared state; the value itself is not used.
        int state = CompletionState.value;
    }

    /**
     * Every branch ends the process with status 0, so this call never returns, whatever enabled
     * is.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
        switch (variant) {
            case 9:
                System.exit(0);
                return;
            default:
                System.exit(0);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(519);
        int top = insets.top;
        int bottom = insets.bottom;
        // Calls setPadding only when top or bottom differs from the current padding. When it does,
        // left and right padding are reset to 0.
        if (!(view.getPaddingTop() == top && view.getPaddingBottom() == bottom)) {
            view.setPadding(0, insets.top, 0, bottom);
        }
        // CONSUMED keeps these insets from being dispatched further to child views.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public ProtoKeySerialization serializeKey(ExecutionContext key) throws GeneralSecurityException {
        // Variant 0 serializes an XAesGcm key. Every other variant casts the key to XChaCha20Key,
        // so passing the wrong key type throws ClassCastException.
        switch (variant) {
            case 0:
                XAesGcmKey xAesKey = (XAesGcmKey) key;
                com.google.crypto.tink.proto.XAesGcmKey.Builder keyBuilder = com.google.crypto.tink.proto.XAesGcmKey.newBuilder();
                byte[] keyBytes = ((com.google.crypto.tink.util.Bytes) xAesKey.keyBytes.value).toByteArray();
                // The raw key bytes are copied into a protobuf ByteString for the keyValue field.
                ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                keyBuilder.setKeyValue(keyValue);
                app.core.XAesGcmParams parameters = xAesKey.parameters;
                XAesGcmParams.Builder paramsBuilder = XAesGcmParams.newBuilder();
                // Only the salt size goes into the proto params. The output prefix type is derived
                // separately from parameters.variant.
                int saltSize = parameters.saltSize;
                paramsBuilder.setSaltSize(saltSize);
                keyBuilder.setParams(paramsBuilder.build());
                // The serialization records the type URL, the proto bytes, SYMMETRIC material, the
                // prefix type and the optional id requirement.
                return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.XAesGcmKey", keyBuilder.build().toByteString(), KeyMaterialType.SYMMETRIC, XAesGcmVariantConverter.toOutputPrefixType(parameters.variant), xAesKey.idRequirement);
            default:
                XChaCha20Key chaChaKey = (XChaCha20Key) key;
                com.google.crypto.tink.proto.XChaCha20Poly1305Key.Builder chaChaBuilder = com.google.crypto.tink.proto.XChaCha20Poly1305Key.newBuilder();
                byte[] chaChaBytes = ((com.google.crypto.tink.util.Bytes) chaChaKey.keyBytes.value).toByteArray();
                ByteString chaChaValue = ByteString.copyFrom(chaChaBytes, 0, chaChaBytes.length);
                chaChaBuilder.setKeyValue(chaChaValue);
                // The XChaCha20 proto holds only the key value, and the key's variant becomes the
                // output prefix type.
                return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", chaChaBuilder.build().toByteString(), KeyMaterialType.SYMMETRIC, XChaCha20VariantConverter.toOutputPrefixType(chaChaKey.parameters.variant), chaChaKey.idRequirement);
        }
    }

    @Override
    public ExecutionContext parseKey(Serialization keyData) {
        try {
            // Here variant 1 selects the XAesGcm parser, and any other value parses
            // XChaCha20-Poly1305.
            switch (variant) {
                case 1:
                    ProtoKeySerialization key = (ProtoKeySerialization) keyData;
                    // The type URL must match exactly before any bytes are parsed.
                    if (key.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                        try {
                            com.google.crypto.tink.proto.XAesGcmKey keyProto = com.google.crypto.tink.proto.XAesGcmKey.parseFrom(key.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                            // Version is checked before length. A version 1 proto with 16 key
                            // bytes fails on version, while a version 0 proto with 16 bytes fails
                            // with the 32-byte message.
                            if (keyProto.getVersion() == 0) {
                                if (keyProto.getKeyValue().size() == 32) {
                                    // Params come from the prefix-type variant and the proto salt
                                    // size, and a fresh copy of the key bytes is wrapped. The id
                                    // requirement is kept, and it is null when the serialization
                                    // has none.
                                    return XAesGcmKey.create(app.core.XAesGcmParams.create(XAesGcmVariantConverter.toVariant(key.getOutputPrefixType()), keyProto.getParams().getSaltSize()), new BackupTaskHolder(21, com.google.crypto.tink.util.Bytes.copyFrom(keyProto.getKeyValue().toByteArray())), key.getIdRequirementOrNull());
                                }
                                // This GeneralSecurityException is not caught by the
                                // InvalidProtocolBufferException handler, so it reaches the outer
                                // catch.
                                throw new GeneralSecurityException("Only 32 byte key size is accepted");
                            }
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        } catch (InvalidProtocolBufferException unused) {
                            // Only malformed proto bytes land here.
                            NullCheckHelper.fail("Parsing XAesGcmKey failed");
                            return null;
                        }
                    } else {
                        ErrorThrower.throwGeneralSecurity("Wrong type URL in call to XAesGcmProtoSerialization.parseKey");
                        return null;
                    }
                default:
                    ProtoKeySerialization serialization = (ProtoKeySerialization) keyData;
                    if (serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                        try {
                            com.google.crypto.tink.proto.XChaCha20Poly1305Key keyProto = com.google.crypto.tink.proto.XChaCha20Poly1305Key.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                            if (keyProto.getVersion() == 0) {
                                // No key-length check is made on this path, so the stored bytes
                                // are used as they are.
                                return XChaCha20Key.create(XChaCha20VariantConverter.toVariant(serialization.getOutputPrefixType()), new BackupTaskHolder(21, com.google.crypto.tink.util.Bytes.copyFrom(keyProto.getKeyValue().toByteArray())), serialization.getIdRequirementOrNull());
                            }
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        } catch (InvalidProtocolBufferException unused) {
                            NullCheckHelper.fail("Parsing XChaCha20Poly1305Key failed");
                            return null;
                        }
                    } else {
                        ErrorThrower.throwGeneralSecurity("Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseKey");
                        return null;
                    }
            }
        } catch (GeneralSecurityException e) {
            // parseKey declares no checked exceptions, so the GeneralSecurityException is rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object transform(ExecutionContext key) {
        XChaCha20Key chaChaKey = (XChaCha20Key) key;
        try {
            try {
                // This first call only probes whether a ChaCha cipher can be obtained. On
                // GeneralSecurityException the fallback builds AeadHandle from the key bytes and
                // output prefix, and skips the FIPS and 32-byte checks below.
                ChaChaCipherProvider.get();
            } catch (GeneralSecurityException unused) {
                byte[] fallbackBytes = ((com.google.crypto.tink.util.Bytes) chaChaKey.keyBytes.value).toByteArray();
                return new AeadHandle(fallbackBytes, chaChaKey.outputPrefix.toByteArray());
            }
            // The cipher is fetched again for the main path.
            Cipher cipher = ChaChaCipherProvider.get();
            byte[] keyBytes = ((com.google.crypto.tink.util.Bytes) chaChaKey.keyBytes.value).toByteArray();
            byte[] outputPrefix = chaChaKey.outputPrefix.toByteArray();
            cipher.getProvider();
            // This passes only when the runtime is not restricted to FIPS-approved algorithms.
            // Otherwise the FIPS failure below is reported.
            if (com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()) {
                // A 24-byte key, for example, throws InvalidKeyException here, which the outer
                // catch rethrows through sneakyThrow.
                if (keyBytes.length != 32) {
                    throw new InvalidKeyException("The key length in bytes must be 32.");
                }
                return new AeadHandle(keyBytes, outputPrefix);
            }
            NullCheckHelper.fail("Can not use ChaCha20Poly1305 in FIPS-mode.");
            return null;
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public ProtoParametersSerialization serializeParameters(Job parameters) {
        XChaCha20Parameters chaChaParameters = (XChaCha20Parameters) parameters;
        KeyTemplate.Builder builder = KeyTemplate.newBuilder();
        builder.setTypeUrl("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
        // The key format is taken as its default instance, so only the output prefix type from the
        // variant differs between templates.
        builder.setValue(XChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString());
        builder.setOutputPrefixType(XChaCha20VariantConverter.toOutputPrefixType(chaChaParameters.variant));
        return ProtoParametersSerialization.create(builder.build());
    }

    @Override
    public Job createPrimitive(ProtoParametersSerialization serialization) throws GeneralSecurityException {
        KeyTemplate template = serialization.getKeyTemplate();
        // This mirrors serializeParameters: it checks the URL, parses the format, accepts only
        // version 0 and rebuilds the parameters from the prefix type.
        if (template.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            try {
                XChaCha20Poly1305KeyFormat format = XChaCha20Poly1305KeyFormat.parseFrom(template.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                if (format.getVersion() == 0) {
                    return new XChaCha20Parameters(XChaCha20VariantConverter.toVariant(template.getOutputPrefixType()));
                }
                NullCheckHelper.fail("Only version 0 parameters are accepted");
            } catch (InvalidProtocolBufferException e) {
                // Malformed format bytes become a GeneralSecurityException that keeps the parse
                // error as its cause.
                throw new GeneralSecurityException("Parsing XChaCha20Poly1305Parameters failed: ", e);
            }
        } else {
            // A wrong URL throws IllegalArgumentException, and the message ends with the URL that
            // was received.
            throwIllegalArgument(template.getTypeUrl(), "Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseParameters: ");
        }
        return null;
    }

    @Override
    public void reportError(Exception e) {
        // Forwards the exception to the static onSignInError of the imported activity class.
        lib3c_google_drive_access.onSignInError(e);
    }

    @Override
    public Object run() {
        // Returns files() of the shared static DriveTask.service, and throws NullPointerException
        // if that field is null.
        return DriveTask.service.files();
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable passes through unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler
        // sees that path end.
        throw (T) thrown;
    }
}
