package app.core;

import java.security.GeneralSecurityException;

/** Serializing and parsing functionality for legacy KMS AEAD and KMS envelope AEAD keys. */
public final class LegacyKmsSerializer implements
    b02, gx1, ex1, ac1, wb1 {
	public final int kind;

	public LegacyKmsSerializer(int kind) {
		this.kind = kind;
	}

	public static void throwNullSubfield(int index, Object source) {
		String message = "Source subfield " + index + " is present but null: " + source;
		throw new IllegalStateException(message);
	}

	public static void throwIllegalArgument(int value, String prefix) {
		String message = new StringBuilder(prefix).append(value).toString();
		throw new IllegalArgumentException(message);
	}

	public static void throwParseError(ja1 parser, String message) {
		try {
			throw new ea1(parser, message);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	public static void throwMalformedNumber(Object value, ja1 parser, Exception cause) {
		try {
			String message = "Malformed numeric value (" + value + ")";
			throw new ea1(parser, message, cause);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
		String message = "" + first + second + third;
		throw new IllegalStateException(message, cause);
	}

	public static void throwIllegalArgumentPair(Object first, Object second, String prefix) {
		String message = new StringBuilder(prefix).append(first).append(second).toString();
		throw new IllegalArgumentException(message);
	}

	public static void throwIllegalState(Object value, String prefix) {
		throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
	}

	public static void throwMessageError(String message) {
		try {
			throw new xr2(message);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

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

	public static void throwSecurityError(Object value, String prefix) {
		try {
			throw new GeneralSecurityException(new StringBuilder(prefix).append(value).toString());
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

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
	public cx1 a(l12 serialization)
	    throws GeneralSecurityException {
		switch(kind) {
			case 9: {
				dc1 proto = (dc1) serialization.c_3;
				if (proto.B().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
					wc1 keyFormat;
					try {
						keyFormat = wc1.A(proto.C(), tm0.a());
					} catch (z61 e) {
						throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
					}
					String remoteKeyUri = keyFormat.y();
					f9 aead = ge1.b(proto.A());
					return new fe1(remoteKeyUri, aead);
				} else {
					XChaCha20Poly1305Handler.throwIllegalArgument(proto.B(),
							"Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
					return null;
				}
			}
			default: {
				dc1 proto = (dc1) serialization.c_3;
				if (proto.B().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
					cd1 keyFormat;
					try {
						keyFormat = cd1.C(proto.C(), tm0.a());
					} catch (z61 e) {
						throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
					}
					return je1.a(keyFormat, proto.A());
				} else {
					XChaCha20Poly1305Handler.throwIllegalArgument(proto.B(),
							"Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ");
					return null;
				}
			}
		}
	}

	@Override
	public l12 c(cx1 baseParameters) throws GeneralSecurityException {
		switch(kind) {
			case 8: {
				fe1 parameters = (fe1) baseParameters;
				cc1 newKeyTemplate = dc1.D();
				newKeyTemplate.g("type.googleapis.com/google.crypto.tink.KmsAeadKey");
				ww0 builder = wc1.z();
				String keyValue = parameters.a;
				builder.e();
				wc1.w((wc1) builder.b_2, keyValue);
				newKeyTemplate.h(((wc1) builder.b()).f());
				newKeyTemplate.f(ge1.a(parameters.b));
				return l12.j((dc1) newKeyTemplate.b());
			}
			default: {
				ie1 parameters = (ie1) baseParameters;
				cc1 newKeyTemplate = dc1.D();
				newKeyTemplate.g("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
				qs builder = je1.b(parameters).f();
				newKeyTemplate.h(builder);
				newKeyTemplate.f(je1.c(parameters.a));
				return l12.j((dc1) newKeyTemplate.b());
			}
		}
	}

	@Override
	public rn2 d(fl2 serialization) {
		try {
			switch (kind) {
				case 11: {
					k12 proto = (k12) serialization;
					if (proto.a.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
						uc1 keyProto;
						try {
							keyProto = uc1.A(proto.c_3, tm0.a());
						} catch (z61 e) {
							throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
						}
						if (keyProto.y() != 0) {
							throw new GeneralSecurityException(
									"KmsAeadKey are only accepted with version 0, got " + keyProto);
						}
						String remoteKeyUri = keyProto.x().y();
						f9 aead = ge1.b(proto.e);
						fe1 parameters = new fe1(remoteKeyUri, aead);
						return ee1.N(parameters, proto.f);
					} else {
						ChaCha20Poly1305Serializer.throwIllegalArgument(
								"Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
						return null;
					}
				}
				default: {
					k12 proto = (k12) serialization;
					if (proto.a.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
						ad1 keyProto;
						try {
							keyProto = ad1.A(proto.c_3, tm0.a());
						} catch (z61 e) {
							throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
						}
						if (keyProto.y() != 0) {
							throw new GeneralSecurityException(
									"KmsEnvelopeAeadKeys are only accepted with version 0, got " + keyProto);
						}
						cd1 format = keyProto.x();
						ie1 parameters = je1.a(format, proto.e);
						return he1.N(
								parameters, proto.f);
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
	public k12 e(rn2 acc)
	    throws GeneralSecurityException {
		switch (kind) {
			case 10: {
				ee1 key = (ee1)acc;
				ww0 versionedBuilder = uc1.z();
				ww0 keyFormatBuilder = wc1.z();
				String keyValue = key.o.a;
				keyFormatBuilder.e();
				wc1.w((wc1) keyFormatBuilder.b_2, keyValue);
				wc1 keyFormat = (wc1) keyFormatBuilder.b();
				versionedBuilder.e();
				uc1.w((uc1) versionedBuilder.b_2, keyFormat);
				qs value = ((uc1) versionedBuilder.b()).f();
				cw1 outputPrefixType = ge1.a(key.o.b);
				Integer idRequirement = key.q;
				return k12.a(
						"type.googleapis.com/google.crypto.tink.KmsAeadKey",
						value,
						ob1.REMOTE,
						outputPrefixType,
						idRequirement);
			}
			case 14: {
				he1 key = (he1)acc;
				ww0 keyFormatBuilder = ad1.z();
				cd1 keyFormatValue = je1.b(key.o);
				keyFormatBuilder.e();
				ad1.w((ad1) keyFormatBuilder.b_2, keyFormatValue);
				qs value = ((ad1) keyFormatBuilder.b()).f();
				cw1 outputPrefixType = je1.c(key.o.a);
				Integer idRequirement = key.q;
				return k12.a(
						"type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey",
						value,
						ob1.REMOTE,
						outputPrefixType,
						idRequirement);
			}
			default: {
				le1 keyImpl = (le1) acc;
				le1.N(keyImpl.o);
				return keyImpl.o;
			}
		}
	}

	@Override
	public Object h(rn2 acc) {
		switch (kind) {
			case 5: {
				ee1 key = (ee1)acc;
				yc1.a(key.o.a);
				throw null;
			}
			case 6: {
				he1 key = (he1)acc;
				yc1.a(key.o.b);
				throw null;
			}
			case 18: {
				le1 keyImpl = (le1) acc;
				k12 serialization = keyImpl.o;
				le1.N(serialization);
				Integer idRequirement = serialization.f;
				xz1 wrappedEntry =
						(xz1)
								tb1.d
										.a(xz1.class, serialization.a)
										.a(serialization.c_3);
				switch (serialization.e.ordinal()) {
					case 1:
						dw1.b(idRequirement).b();
						break;
					case 2:
						// fall through
					case 4:
						dw1.a(idRequirement).b();
						break;
					case 3:
						dw1.a.b();
						break;
					default:
						ErrorHelper.fail("unknown output prefix type");
						return null;
				}
				return new xz1();
			}
			case 26: {
				le1 keyImpl = (le1) acc;
				k12 serialization = keyImpl.o;
				le1.N(serialization);
				j22 entry =
						(j22)
								tb1.d
										.a(j22.class, serialization.a)
										.a(serialization.c_3);
				pi0.b(serialization);
				serialization.e.equals(cw1.LEGACY);
				return new xh0();
			}
			default: {
				le1 keyImpl = (le1) acc;
				k12 serialization = keyImpl.o;
				le1.N(serialization);
				k22 entry =
						(k22)
								tb1.d
										.a(k22.class, serialization.a)
										.a(serialization.c_3);
				byte[] identifier = pi0.b(serialization);
				byte[] oldIdentifier = serialization.e.equals(cw1.LEGACY) ? new byte[] {0} : new byte[0];
				return new pi0(entry, identifier, oldIdentifier);
			}
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
