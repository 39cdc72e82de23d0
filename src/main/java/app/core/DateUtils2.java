/*
 * Parses UTC timestamps in date-only or date-and-time form, choosing the pattern by the string's
 * length alone.
 */
package app.core;

import com.fasterxml.jackson.core.JsonFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils2 {

	public static final JsonFactory JSON_FACTORY = new JsonFactory();
	/**
	 * Quotes are removed before measuring, so the lengths match the parsed text: 10 for the date
	 * form and 20 for the date-time form.
	 */
	public static final int DATE_LENGTH = "yyyy-MM-dd".replace("'", "").length();
	public static final int DATE_TIME_LENGTH = "yyyy-MM-dd'T'HH:mm:ss'Z'".replace("'", "").length();
	public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

	public static Date parseDate(String dateString) throws ParseException {
		final DateFormat sdf;
		if (dateString.length() == DATE_TIME_LENGTH) {
			sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
		} else {
			if (dateString.length() != DATE_LENGTH) {
				throw new ParseException(StringUtils2.concat("timestamp has unexpected format: '", dateString, "'"), 0);
			}
			sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		}
		// The calendar is set to UTC because the quoted 'Z' is matched as plain text and does not
		// set a zone by itself.
		sdf.setCalendar(new GregorianCalendar(UTC));
		return sdf.parse(dateString);
	}

}
