/*
 * Holds an immutable name and value, where name must pass Preconditions.notNull and value may be
 * null. equals and hashCode both use the two fields: value is compared through Prefs.equal, and
 * the hash is built with Prefs.hash from seed 17. toString gives name=value, or just the name when
 * value is null.
 */
package app.core;

import java.io.Serializable;

public final class NameValue implements ElementOwner, Cloneable, Serializable {
	public final String name;
	public final String value;

	public NameValue(String name, String value) {
		super();
		Preconditions.notNull(name, "Name");
		this.name = name;
		this.value = value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) return true;
		if (object instanceof NameValue) {
			NameValue that = (NameValue) object;
			return this.name.equals(that.name) &&
					Prefs.equal(this.value, that.value);
		} else {
			return false;
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		int hash = Prefs.hash(17, this.name);
		hash = Prefs.hash(hash, this.value);
		return hash;
	}

	@Override
	public String toString() {
		String str = this.value;
		if (str == null) {
			return this.name;
		} else {
			// Sizes the builder exactly; for example, name "a" and value "bc" need 4 chars.
			int value_length = this.name.length() + 1 + str.length();
			StringBuilder buffer = new StringBuilder(value_length);
			buffer.append(this.name)
					.append("=")
					.append(str);
			return buffer.toString();
		}
	}
}
