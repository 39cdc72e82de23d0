/*
 * Converts Tink's legacy KMS AEAD and KMS envelope AEAD parameters and keys to and from their
 * protobuf serializations, and builds legacy full primitives from proto-backed keys. The class
 * implements the parameters parser, parameters serializer, key parser, key serializer and
 * primitive constructor interfaces at once. The kind given to the constructor picks, inside each
 * method, which conversion runs. Private helpers shared by those methods map output prefix types
 * to variants and back, and translate the envelope DEK template. Static throw helpers build
 * messages by appending values to a prefix, and several throw checked exceptions through rethrow.
 */
package app.core;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.KmsClients;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.TinkProtoParametersFormat;
import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.aead.LegacyKmsAeadKey;
import com.google.crypto.tink.aead.LegacyKmsAeadParameters;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadKey;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;
import com.google.crypto.tink.aead.internal.LegacyFullAead;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.LegacyProtoKey;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.KmsAeadKey;
import com.google.crypto.tink.proto.KmsAeadKeyFormat;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKey;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.signature.internal.LegacyFullSign;
import com.google.crypto.tink.signature.internal.LegacyFullVerify;
import java.security.GeneralSecurityException;
import ads_mobile_sdk.l7;
import ads_mobile_sdk.oc1;
import ads_mobile_sdk.su2;
import ads_mobile_sdk.xr2;

/** Serializing and parsing functionality for legacy KMS AEAD and KMS envelope AEAD keys. */
public final class LegacyKmsSerializer implements
    ParametersParser.ParametersParsingFunction<ProtoParametersSerialization>,
    ParametersSerializer.ParametersSerializationFunction<Parameters, ProtoParametersSerialization>,
    KeyParser.KeyParsingFunction<ProtoKeySerialization>,
    KeySerializer.KeySerializationFunction<Key, ProtoKeySerialization>,
    PrimitiveConstructor.PrimitiveConstructionFunction<Key, Object> {
	/**
	 * Selects the branch inside each interface method: 9 in parseParameters, 8 in
	 * serializeParameters, 11 in parseKey, 10 and 14 in serializeKey, and 5, 6, 18 and 26 in
	 * constructPrimitive. Every other value takes that method's default branch; for example, kind
	 * 9 passed to parseKey parses an envelope key.
	 */
	public final int kind;

	public LegacyKmsSerializer(int kind) {
		this.kind = kind;
	}

	/**
	 * Always throws IllegalStateException naming the subfield index and the source object.
	 */
	public static void throwNullSubfield(int index, Object source) {
		String message = "Source subfield " + index + " is present but null: " + source;
		throw new IllegalStateException(message);
	}

	/**
	 * Throws IllegalArgumentException whose message is the prefix followed by the value. For
	 * example, prefix 'bad size: ' and 7 give 'bad size: 7'. throwIllegalStateCode,
	 * throwIllegalState and throwIllegalStateSuffix build the same message for
	 * IllegalStateException.
	 */
	public static void throwIllegalArgument(int value, String prefix) {
		String message = new StringBuilder(prefix).append(value).toString();
		throw new IllegalArgumentException(message);
	}

	/**
	 * JsonParseException is checked, and rethrow lets it escape even though this method declares
	 * no throws clause.
	 */
	public static void throwParseError(JsonParser parser, String message) {
		try {
			throw new JsonParseException(parser, message);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Wraps the cause in a checked JsonParseException whose message quotes the value, thrown
	 * through rethrow.
	 */
	public static void throwMalformedNumber(Object value, JsonParser parser, Exception cause) {
		try {
			String message = "Malformed numeric value (" + value + ")";
			throw new JsonParseException(parser, message, cause);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * The message is the three values joined with no separator.
	 */
	public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
		String message = "" + first + second + third;
		throw new IllegalStateException(message, cause);
	}

	/**
	 * Appends both values after the prefix. For example, 'x=' with 1 and 2 gives 'x=12'.
	 */
	public static void throwIllegalArgumentPair(Object first, Object second, String prefix) {
		String message = new StringBuilder(prefix).append(first).append(second).toString();
		throw new IllegalArgumentException(message);
	}

	public static void throwIllegalState(Object value, String prefix) {
		throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
	}

	/**
	 * xr2 is thrown through rethrow, so it escapes whether or not it is checked.
	 */
	public static void throwMessageError(String message) {
		try {
			throw new xr2(message);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Appends the index to the caller's builder, changing that builder, and throws with the
	 * resulting text.
	 */
	public static void throwIndexOutOfBounds(StringBuilder builder, int index) {
		builder.append(index);
		String message = builder.toString();
		throw new IndexOutOfBoundsException(message);
	}

	public static void throwWrapped(Throwable cause) {
		throw new l7(cause);
	}

	public static void throwIllegalStateCode(int value, String prefix) {
		String message = new StringBuilder(prefix).append(value).toString();
		throw new IllegalStateException(message);
	}

	public static void throwIllegalStatePair(Object first, Object second, String prefix) {
		String message = new StringBuilder(prefix).append(first).append(second).toString();
		throw new IllegalStateException(message.toString());
	}

	/**
	 * GeneralSecurityException is checked, so it also leaves through rethrow.
	 */
	public static void throwGeneralSecurity(Object value, String prefix) {
		try {
			throw new GeneralSecurityException(new StringBuilder(prefix).append(value).toString());
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * The only helper that declares its exception, su2, in a throws clause instead of using
	 * rethrow.
	 */
	public static void throwChecked(Object value, String prefix) throws su2 {
		throw new su2(new StringBuilder(prefix).append(value).toString());
	}

	public static void throwIllegalStateSuffix(Object value, String prefix) {
		String message = new StringBuilder(prefix).append(value).toString();
		throw new IllegalStateException(message.toString());
	}

	public void validateFormat(oc1 format) {

	}

	@Override
	public Parameters parseParameters(ProtoParametersSerialization serialization)
	    throws GeneralSecurityException {
		// Kind 9 reads a KMS AEAD key template; any other kind reads an envelope template.
		switch(kind) {
			case 9: {
				KeyTemplate proto = serialization.getKeyTemplate();
				// The template must carry the KmsAeadKey type URL, and its value bytes are the
				// serialized KmsAeadKeyFormat.
				if (proto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
					KmsAeadKeyFormat keyFormat;
					try {
						// Parsed with the empty extension registry; a protobuf failure becomes a
						// GeneralSecurityException with the cause attached.
						keyFormat = KmsAeadKeyFormat.parseFrom(proto.getValue(), ExtensionRegistryLite.getEmptyRegistry());
					} catch (InvalidProtocolBufferException e) {
						throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
					}
					String remoteKeyUri = keyFormat.getKeyUri();
					// Only the TINK and RAW prefix types are accepted, as mapped in
					// toKmsAeadVariant.
					LegacyKmsAeadParameters.Variant aead = toKmsAeadVariant(proto.getOutputPrefixType());
					return LegacyKmsAeadParameters.create(remoteKeyUri, aead);
				} else {
					// A wrong type URL goes to XChaCha20Poly1305Handler.throwIllegalArgument. The
					// null after it is returned only if that call returns.
					XChaCha20Poly1305Handler.throwIllegalArgument(proto.getTypeUrl(),
							"Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
					return null;
				}
			}
			default: {
				KeyTemplate proto = serialization.getKeyTemplate();
				if (proto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
					KmsEnvelopeAeadKeyFormat keyFormat;
					try {
						keyFormat = KmsEnvelopeAeadKeyFormat.parseFrom(proto.getValue(), ExtensionRegistryLite.getEmptyRegistry());
					} catch (InvalidProtocolBufferException e) {
						throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
					}
					// The format's KEK URI and DEK template, together with the template's prefix
					// type, become the parameters.
					return toEnvelopeParameters(keyFormat, proto.getOutputPrefixType());
				} else {
					XChaCha20Poly1305Handler.throwIllegalArgument(proto.getTypeUrl(),
							"Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ");
					return null;
				}
			}
		}
	}

	@Override
	public ProtoParametersSerialization serializeParameters(Parameters baseParameters) throws GeneralSecurityException {
		// Kind 8 writes a KMS AEAD template. Any other kind casts to envelope parameters, so
		// passing the other parameter class throws ClassCastException.
		switch(kind) {
			case 8: {
				LegacyKmsAeadParameters parameters = (LegacyKmsAeadParameters) baseParameters;
				KeyTemplate.Builder newKeyTemplate = KeyTemplate.newBuilder();
				newKeyTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
				KmsAeadKeyFormat.Builder builder = KmsAeadKeyFormat.newBuilder();
				String keyValue = parameters.keyUri();
				builder.setKeyUri(keyValue);
				// The template value holds only the key URI.
				newKeyTemplate.setValue(builder.build().toByteString());
				newKeyTemplate.setOutputPrefixType(toKmsAeadPrefixType(parameters.variant()));
				return ProtoParametersSerialization.create(newKeyTemplate.build());
			}
			default: {
				LegacyKmsEnvelopeAeadParameters parameters = (LegacyKmsEnvelopeAeadParameters) baseParameters;
				KeyTemplate.Builder newKeyTemplate = KeyTemplate.newBuilder();
				newKeyTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
				// The envelope format embeds the DEK parameters as a nested key template.
				ByteString builder = toEnvelopeFormat(parameters).toByteString();
				newKeyTemplate.setValue(builder);
				newKeyTemplate.setOutputPrefixType(toEnvelopePrefixType(parameters.getVariant()));
				return ProtoParametersSerialization.create(newKeyTemplate.build());
			}
		}
	}

	@Override
	public Key parseKey(ProtoKeySerialization serialization, SecretKeyAccess access) {
		// The whole switch sits in a try so that GeneralSecurityException, which parseKey does not
		// declare, escapes through rethrow.
		try {
			switch (kind) {
				case 11: {
					ProtoKeySerialization proto = serialization;
					if (proto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
						KmsAeadKey keyProto;
						try {
							keyProto = KmsAeadKey.parseFrom(proto.getValue(), ExtensionRegistryLite.getEmptyRegistry());
						} catch (InvalidProtocolBufferException e) {
							throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
						}
						// Only key protos at version 0 are accepted. Any other version is rejected
						// with the whole proto in the message.
						if (keyProto.getVersion() != 0) {
							throw new GeneralSecurityException(
									"KmsAeadKey are only accepted with version 0, got " + keyProto);
						}
						String remoteKeyUri = keyProto.getParams().getKeyUri();
						LegacyKmsAeadParameters.Variant aead = toKmsAeadVariant(proto.getOutputPrefixType());
						LegacyKmsAeadParameters parameters = LegacyKmsAeadParameters.create(remoteKeyUri, aead);
						// The id requirement comes from the serialization, not from the proto
						// value.
						return LegacyKmsAeadKey.create(parameters, proto.getIdRequirementOrNull());
					} else {
						// A wrong type URL goes to
						// ChaCha20Poly1305Serializer.throwIllegalArgument. The null after it is
						// returned only if that call returns.
						ChaCha20Poly1305Serializer.throwIllegalArgument(
								"Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
						return null;
					}
				}
				default: {
					ProtoKeySerialization proto = serialization;
					if (proto.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
						KmsEnvelopeAeadKey keyProto;
						try {
							keyProto = KmsEnvelopeAeadKey.parseFrom(proto.getValue(), ExtensionRegistryLite.getEmptyRegistry());
						} catch (InvalidProtocolBufferException e) {
							throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
						}
						if (keyProto.getVersion() != 0) {
							throw new GeneralSecurityException(
									"KmsEnvelopeAeadKeys are only accepted with version 0, got " + keyProto);
						}
						KmsEnvelopeAeadKeyFormat format = keyProto.getParams();
						// Reuses toEnvelopeParameters, so keys and parameters accept the same DEK
						// types and prefix types.
						LegacyKmsEnvelopeAeadParameters parameters = toEnvelopeParameters(format, proto.getOutputPrefixType());
						return LegacyKmsEnvelopeAeadKey.create(
								parameters, proto.getIdRequirementOrNull());
					} else {
						ChaCha20Poly1305Serializer.throwIllegalArgument(
								"Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
						return null;
					}
				}
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	@Override
	public ProtoKeySerialization serializeKey(Key acc, SecretKeyAccess access)
	    throws GeneralSecurityException {
		// Kind 10 writes KMS AEAD keys and 14 writes envelope keys. Any other kind expects a
		// LegacyProtoKey and returns its stored serialization.
		switch (kind) {
			case 10: {
				LegacyKmsAeadKey key = (LegacyKmsAeadKey)acc;
				KmsAeadKey.Builder versionedBuilder = KmsAeadKey.newBuilder();
				KmsAeadKeyFormat.Builder keyFormatBuilder = KmsAeadKeyFormat.newBuilder();
				String keyValue = key.getParameters().keyUri();
				keyFormatBuilder.setKeyUri(keyValue);
				KmsAeadKeyFormat keyFormat = keyFormatBuilder.build();
				versionedBuilder.setParams(keyFormat);
				ByteString value = versionedBuilder.build().toByteString();
				OutputPrefixType outputPrefixType = toKmsAeadPrefixType(key.getParameters().variant());
				Integer idRequirement = key.getIdRequirementOrNull();
				// Marked REMOTE because the value holds only the key URI and no secret bytes, so
				// access is not consulted in this branch.
				return ProtoKeySerialization.create(
						"type.googleapis.com/google.crypto.tink.KmsAeadKey",
						value,
						KeyMaterialType.REMOTE,
						outputPrefixType,
						idRequirement);
			}
			case 14: {
				LegacyKmsEnvelopeAeadKey key = (LegacyKmsEnvelopeAeadKey)acc;
				KmsEnvelopeAeadKey.Builder keyFormatBuilder = KmsEnvelopeAeadKey.newBuilder();
				KmsEnvelopeAeadKeyFormat keyFormatValue = toEnvelopeFormat(key.getParameters());
				keyFormatBuilder.setParams(keyFormatValue);
				ByteString value = keyFormatBuilder.build().toByteString();
				OutputPrefixType outputPrefixType = toEnvelopePrefixType(key.getParameters().getVariant());
				Integer idRequirement = key.getIdRequirementOrNull();
				return ProtoKeySerialization.create(
						"type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey",
						value,
						KeyMaterialType.REMOTE,
						outputPrefixType,
						idRequirement);
			}
			default: {
				LegacyProtoKey keyImpl = (LegacyProtoKey) acc;
				// Only this branch passes access on, to the legacy key's getSerialization.
				return keyImpl.getSerialization(access);
			}
		}
	}

	@Override
	public Object constructPrimitive(Key acc) throws GeneralSecurityException {
		switch (kind) {
			case 5: {
				LegacyKmsAeadKey key = (LegacyKmsAeadKey)acc;
				KmsClients.get(key.getParameters().keyUri());
				throw null;
			}
			case 6: {
				LegacyKmsEnvelopeAeadKey key = (LegacyKmsEnvelopeAeadKey)acc;
				KmsClients.get(key.getParameters().getKekUri());
				throw null;
			}
			// Kinds 18 and 26 build a full AEAD and a full verifier from a LegacyProtoKey. Any
			// kind not listed builds a full signer.
			case 18:
				return LegacyFullAead.create((LegacyProtoKey) acc);
			case 26:
				return LegacyFullVerify.create((LegacyProtoKey) acc);
			default:
				return LegacyFullSign.create((LegacyProtoKey) acc);
		}
	}

	private static LegacyKmsAeadParameters.Variant toKmsAeadVariant(OutputPrefixType type) throws GeneralSecurityException {
		// TINK gives TINK and RAW gives NO_PREFIX. Any other prefix type, such as LEGACY or
		// CRUNCHY, is rejected with its enum number.
		switch (type) {
			case TINK: return LegacyKmsAeadParameters.Variant.TINK;
			case RAW: return LegacyKmsAeadParameters.Variant.NO_PREFIX;
			default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
		}
	}

	private static OutputPrefixType toKmsAeadPrefixType(LegacyKmsAeadParameters.Variant variant) throws GeneralSecurityException {
		// The inverse of toKmsAeadVariant; a variant other than these two is rejected.
		if (LegacyKmsAeadParameters.Variant.TINK.equals(variant)) return OutputPrefixType.TINK;
		if (LegacyKmsAeadParameters.Variant.NO_PREFIX.equals(variant)) return OutputPrefixType.RAW;
		throw new GeneralSecurityException("Unable to serialize variant: " + variant);
	}

	private static OutputPrefixType toEnvelopePrefixType(LegacyKmsEnvelopeAeadParameters.Variant variant) throws GeneralSecurityException {
		// The same mapping applied to envelope variants.
		if (LegacyKmsEnvelopeAeadParameters.Variant.TINK.equals(variant)) return OutputPrefixType.TINK;
		if (LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX.equals(variant)) return OutputPrefixType.RAW;
		throw new GeneralSecurityException("Unable to serialize variant: " + variant);
	}

	private static KmsEnvelopeAeadKeyFormat toEnvelopeFormat(LegacyKmsEnvelopeAeadParameters parameters) throws GeneralSecurityException {
		try {
			// The DEK parameters are serialized to Tink proto format and reparsed as a KeyTemplate
			// so that they can be embedded in the format proto. A parse failure becomes a
			// GeneralSecurityException.
			KeyTemplate dekTemplate = KeyTemplate.parseFrom(
					TinkProtoParametersFormat.serialize(parameters.getDekParametersForNewKeys()),
					ExtensionRegistryLite.getEmptyRegistry());
			return KmsEnvelopeAeadKeyFormat.newBuilder().setKekUri(parameters.getKekUri()).setDekTemplate(dekTemplate).build();
		} catch (InvalidProtocolBufferException e) {
			throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
		}
	}

	private static LegacyKmsEnvelopeAeadParameters toEnvelopeParameters(KmsEnvelopeAeadKeyFormat format, OutputPrefixType type)
	    throws GeneralSecurityException {
		// The DEK type URL picks the parsing strategy. Six AEAD key types are supported, and any
		// other URL is rejected before any parsing.
		String dekTypeUrl = format.getDekTemplate().getTypeUrl();
		LegacyKmsEnvelopeAeadParameters.DekParsingStrategy strategy;
		if (dekTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
			strategy = LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_GCM;
		} else if (dekTypeUrl.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
			strategy = LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_XCHACHA20POLY1305;
		} else if (dekTypeUrl.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
			strategy = LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_CHACHA20POLY1305;
		} else if (dekTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
			strategy = LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_CTR_HMAC;
		} else if (dekTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
			strategy = LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_EAX;
		} else if (dekTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
			strategy = LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_GCM_SIV;
		} else {
			throw new GeneralSecurityException("Unsupported DEK parameters when parsing " + dekTypeUrl);
		}
		// Forcing the RAW prefix makes the parsed DEK parameters prefix-free whatever the stored
		// template said. For example, a TINK-prefixed AES-GCM template yields AES-GCM parameters
		// with no id requirement.
		KeyTemplate dekTemplate = format.getDekTemplate().toBuilder().setOutputPrefixType(OutputPrefixType.RAW).build();
		Parameters dekParameters = TinkProtoParametersFormat.parse(dekTemplate.toByteArray());
		// A supported type URL whose parsed parameters are not AEAD parameters is still rejected.
		if (!(dekParameters instanceof AeadParameters)) {
			throw new GeneralSecurityException("Parsed DEK parameters are not AEAD parameters: " + dekParameters);
		}
		LegacyKmsEnvelopeAeadParameters.Variant variant;
		// The outer prefix type maps to the envelope variant the same way as for KMS AEAD.
		switch (type) {
			case TINK: variant = LegacyKmsEnvelopeAeadParameters.Variant.TINK; break;
			case RAW: variant = LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX; break;
			default: throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
		}
		return LegacyKmsEnvelopeAeadParameters.builder()
				.setVariant(variant)
				.setKekUri(format.getKekUri())
				.setDekParametersForNewKeys((AeadParameters) dekParameters)
				.setDekParsingStrategy(strategy)
				.build();
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any throwable, checked or not, leaves
		// unchanged. The RuntimeException return type only lets callers write throw rethrow(e); no
		// value is ever returned.
		throw (T) thrown;
	}
}
