package app.core;

import java.util.Date;

public abstract class DateConverter {

	public static final DefaultDateConverter DATE_CONVERTER = new DefaultDateConverter(Date.class);

	public final Class<?> type;

	public DateConverter(Class<?> type) {
		this.type = type;
	}

	/**
	 * Converts the given date to this converter's type.
	 */
	public abstract Date convert(Date date);
}
