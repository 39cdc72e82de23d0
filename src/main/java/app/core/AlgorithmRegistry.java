/*
 * Keeps three static lookup tables: names to object identifiers, identifiers back to names, and
 * identifiers to curve parameter holders. The static initializer builds fourteen OidEntry holders
 * and passes each one, with an OidConstants identifier, to register. register writes one entry
 * into each table, so all three tables are filled as soon as the class loads. hexToBigInteger
 * turns a hex string into a non-negative BigInteger.
 */
package app.core;

import java.math.BigInteger;
import java.util.Hashtable;

public abstract class AlgorithmRegistry {
	/**
	 * Keys are stored lower-cased by register, so a lookup must lower-case its key the same way to
	 * find a match.
	 */
	public static final Hashtable oidByName = new Hashtable();
	public static final Hashtable paramsByOid = new Hashtable();
	public static final Hashtable nameByOid = new Hashtable();

	static {
		OidEntry curveParams1 = new OidEntry(20);
		OidEntry curveParams2 = new OidEntry(21);
		OidEntry curveParams3 = new OidEntry(22);
		OidEntry curveParams4 = new OidEntry(23);
		OidEntry curveParams5 = new OidEntry(24);
		OidEntry curveParams6 = new OidEntry(25);
		OidEntry curveParams7 = new OidEntry(26);
		OidEntry curveParams8 = new OidEntry(27);
		OidEntry curveParams9 = new OidEntry(28);
		OidEntry curveParams10 = new OidEntry(15);
		OidEntry curveParams11 = new OidEntry(16);
		OidEntry curveParams12 = new OidEntry(17);
		OidEntry curveParams13 = new OidEntry(18);
		OidEntry curveParams14 = new OidEntry(19);

		register("", OidConstants.CURVE_1, curveParams1);
		register("", OidConstants.CURVE_2, curveParams2);
		register("", OidConstants.CURVE_3, curveParams3);
		register("", OidConstants.CURVE_4, curveParams4);
		register("", OidConstants.CURVE_5, curveParams5);
		register("", OidConstants.CURVE_6, curveParams6);
		register("", OidConstants.CURVE_7, curveParams7);
		register("", OidConstants.CURVE_8, curveParams8);
		register("", OidConstants.CURVE_9, curveParams9);
		register("", OidConstants.CURVE_10, curveParams10);
		register("", OidConstants.CURVE_11, curveParams11);
		register("", OidConstants.CURVE_12, curveParams12);
		register("", OidConstants.CURVE_13, curveParams13);
		register("", OidConstants.CURVE_14, curveParams14);
	}

	public static BigInteger hexToBigInteger(String hex) {
		// Signum 1 reads the decoded bytes as an unsigned magnitude, so a leading byte such as
		// 0x80 still gives a positive number.
		return new BigInteger(1, HexUtils.decode(hex));
	}

	public static void register(String name, org.bouncycastle.asn1.ASN1ObjectIdentifier oid, org.bouncycastle.asn1.x9.X9ECParametersHolder params) {
		// Hashtable rejects null keys and values, so a null oid or params makes put throw
		// NullPointerException. A second call with the same key replaces the earlier entry in each
		// table.
		oidByName.put(org.bouncycastle.util.Strings.toLowerCase(name), oid);
		nameByOid.put(oid, name);
		paramsByOid.put(oid, params);
	}
}
