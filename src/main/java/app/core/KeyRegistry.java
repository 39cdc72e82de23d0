package app.core;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.LegacyProtoKey;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** Registry of key parsers and serializers; every registration swaps in a new immutable state. */
public final class KeyRegistry
{
	/**
	 * Holds the current RegistryState. Readers take a snapshot without locking, and writers
	 * replace the whole state rather than changing it in place.
	 */
	public final AtomicReference registryRef;

	public KeyRegistry()
	{
		RegistryState initialState = new RegistryState(new RegistryBuilder());
		this.registryRef = new AtomicReference(initialState);
	}

	/** Parses {@code key} with the parser registered for its class and identifier. */
	public final Key getPrimitive(ProtoKeySerialization key) throws GeneralSecurityException
	{
		RegistryState state = (RegistryState)this.registryRef.get();
		// Dereferences the snapshot so a null state fails here with NullPointerException.
		state.getClass();
		// Parsers are looked up by the key's runtime class together with its identifier.
		app.core.KeyIdentifier keyIdentifier = new app.core.KeyIdentifier(key.getClass(), key.getObjectIdentifier());
		HashMap hashMap = state.parsers;
		if (hashMap.containsKey(keyIdentifier))
		{
			KeyParser entry = (KeyParser)hashMap.get(keyIdentifier);
			return entry.parseKey(key, null);
		}
		else
		{
			// Reports the missing parser. Null is returned only if that call returns normally.
			InvalidArgumentHandler.reportMissing(keyIdentifier, " available", "No Key Parser for requested key type ");
			return null;
		}
	}

	/** Adds the supplied parser entry to a copy of the current state. */
	public final synchronized void registerParser(KeyParser entry)
	{
		// Works on a copy so a state already handed to readers is never changed. The method is
		// synchronized so no registration is lost between get and set.
		RegistryBuilder builder = new RegistryBuilder((RegistryState)this.registryRef.get());
		builder.addParser(entry);
		RegistryState newState = new RegistryState(builder);
		this.registryRef.set(newState);
	}

	/** Adds the supplied pair to a copy of the current state. */
	public final synchronized void registerKeyManager(RequestPair pair)
	{
		RegistryBuilder builder = new RegistryBuilder((RegistryState)this.registryRef.get());
		builder.addRequestPair(pair);
		RegistryState newState = new RegistryState(builder);
		this.registryRef.set(newState);
	}

	/**
	 * Tries to add the supplied serializer.
	 *
	 * <p>Registering an equal serializer for the same identifier again is a no-op; a different one is
	 * reported as an error.
	 */
	public final synchronized void registerSerializer(KeySerializer registerSerializerArg)
	{
		RegistryBuilder builder = new RegistryBuilder((RegistryState)this.registryRef.get());
		app.core.SerializerIdentifier serializerIdentifier = new app.core.SerializerIdentifier(registerSerializerArg.getKeyClass(), ProtoKeySerialization.class);
		HashMap serializers = builder.serializers;
		if (serializers.containsKey(serializerIdentifier))
		{
			KeySerializer serializerEntry = (KeySerializer)serializers.get(serializerIdentifier);
			// Equality is checked both ways so an asymmetric equals cannot let a different
			// serializer through.
			if (!serializerEntry.equals(registerSerializerArg) || !registerSerializerArg.equals(serializerEntry))
			{
				LegacyKmsSerializer.throwGeneralSecurity(serializerIdentifier, "Attempt to register non-equal serializer for already existing object of type: ");
			}
		}
		else
		{
			serializers.put(serializerIdentifier, registerSerializerArg);
		}
		// A new state is published even when the serializer was already present.
		RegistryState newState = new RegistryState(builder);
		this.registryRef.set(newState);
	}

	/** Same as {@link #registerSerializer}, for the second serializer table. */
	public final synchronized void registerMutableSerializer(ParametersSerializer mutableSerializerArg)
	{
		RegistryBuilder builder = new RegistryBuilder((RegistryState)this.registryRef.get());
		// Keyed with ProtoParametersSerialization.class instead of ProtoKeySerialization.class, keeping this table's identifiers apart from
		// the first table's.
		app.core.SerializerIdentifier serializerIdentifier = new app.core.SerializerIdentifier(mutableSerializerArg.getParametersClass(), ProtoParametersSerialization.class);
		HashMap mutableSerializers = builder.mutableSerializers;
		if (mutableSerializers.containsKey(serializerIdentifier))
		{
			ParametersSerializer serializer = (ParametersSerializer)mutableSerializers.get(serializerIdentifier);
			if (!serializer.equals(mutableSerializerArg) || !mutableSerializerArg.equals(serializer))
			{
				LegacyKmsSerializer.throwGeneralSecurity(serializerIdentifier, "Attempt to register non-equal serializer for already existing object of type: ");
			}
		}
		else
		{
			mutableSerializers.put(serializerIdentifier, mutableSerializerArg);
		}
		RegistryState newState = new RegistryState(builder);
		this.registryRef.set(newState);
	}

	/**
	 * Builds the shared instance with the LegacyProtoKey serializer already registered. Any exception
	 * is handed to throwWrapped.
	 */
	static
	{
		KeyRegistry instance = null;
		try
		{
			KeyRegistry r = new KeyRegistry();
			java.lang.Class kc = LegacyProtoKey.class;
			LegacyKmsSerializer keyParserImpl = new LegacyKmsSerializer(20);
			KeySerializer entry = KeySerializer.create(keyParserImpl, kc, ProtoKeySerialization.class);
			r.registerSerializer(entry);
			instance = r;
		}
		catch (Exception e)
		{
			LegacyKmsSerializer.throwWrapped(e);
		}
		// Assigned only after registration, so INSTANCE is never seen without the default
		// serializer.
		INSTANCE = instance;
	}

	public static final app.core.KeyRegistry INSTANCE;
}
