/*
 * Names a digest algorithm by a string and offers five shared constants, and toString gives that
 * string back.
 */
package app.core;

public final class DigestAlgorithm {
	public static final DigestAlgorithm SHA1 = new DigestAlgorithm("SHA1");
	public static final DigestAlgorithm SHA224 = new DigestAlgorithm("SHA224");
	public static final DigestAlgorithm SHA256 = new DigestAlgorithm("SHA256");
	public static final DigestAlgorithm SHA384 = new DigestAlgorithm("SHA384");
	public static final DigestAlgorithm SHA512 = new DigestAlgorithm("SHA512");
	/**
	 * equals is not overridden, so equality is by reference: two instances built with the same
	 * name are not equal.
	 */
	public final String name;

	public DigestAlgorithm(String name) {
		this.name = name;
	}

	@Override
	public final String toString() {
		return this.name;
	}
}
