package app.core;

import java.util.Date;

/**
 * The converter for java.util.Date itself: a parsed date is kept as it is.
 */
public final class DefaultDateConverter extends DateConverter {

	public DefaultDateConverter(Class<?> type) {
		super(type);
	}

	@Override
	public Date convert(Date date) {
		return date;
	}
}
