package app.core;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Writes dates in the given date and time styles (US locale) and reads them in those styles, the
 * default locale's, or ISO 8601; the converter turns a parsed date into its own date type.
 */
public final class DateStyleAdapter extends TypeAdapter<Date> {
	private final DateConverter converter;
	private final ArrayList<DateFormat> formats = new ArrayList<>();

	public DateStyleAdapter(DateConverter converter, int dateStyle, int timeStyle) {
		this.converter = converter;
		formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
		if (!Locale.getDefault().equals(Locale.US)) {
			formats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
		}
	}

	@Override
	public void write(JsonWriter out, Date value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		String text;
		synchronized (formats) {
			text = formats.get(0).format(value);
		}
		out.value(text);
	}

	@Override
	public Date read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		String text = in.nextString();
		synchronized (formats) {
			for (DateFormat format : formats) {
				try {
					return converter.convert(format.parse(text));
				} catch (ParseException ignored) {
					// try the next format
				}
			}
		}
		try {
			return converter.convert(ISO8601Utils.parse(text, new ParsePosition(0)));
		} catch (ParseException e) {
			throw new JsonSyntaxException("Failed parsing '" + text + "' as Date; at path " + in.getPreviousPath(), e);
		}
	}
}
