package app.core;

import java.util.Date;

/**
 * Date converters for the java.sql date types, when the platform has them.
 */
public final class SqlTypes {
	public static final boolean sqlSupported;
	public static final DateConverter sqlDateConverter;
	public static final DateConverter sqlTimeConverter;

	static {
		boolean supported;
		try {
			Class.forName("java.sql.Date");
			supported = true;
		} catch (ClassNotFoundException e) {
			supported = false;
		}
		sqlSupported = supported;
		if (supported) {
			sqlDateConverter = new DateConverter(java.sql.Date.class) {
				@Override
				public Date convert(Date date) {
					return new java.sql.Date(date.getTime());
				}
			};
			sqlTimeConverter = new DateConverter(java.sql.Timestamp.class) {
				@Override
				public Date convert(Date date) {
					return new java.sql.Timestamp(date.getTime());
				}
			};
		} else {
			sqlDateConverter = null;
			sqlTimeConverter = null;
		}
	}
}
