/*
 * Converts java.util.Currency values to and from JSON strings for Gson. write emits the currency
 * code, and read looks the code up again, turning an unknown code into a JsonSyntaxException.
 */
package app.core;

import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Currency;

public class CurrencyAdapter extends TypeAdapter {
   public CurrencyAdapter() {
   }

   @Override
   public final void write(JsonWriter jsonWriter, Object currency) throws IOException {
      jsonWriter.value(((Currency) currency).getCurrencyCode());
   }

   @Override
   public final Object read(JsonReader jsonReader) throws IOException {
      String code = jsonReader.nextString();
      try {
         return Currency.getInstance(code);
      } catch (IllegalArgumentException e) {
         // getPreviousPath points at the value just read, so the message names where the bad code
         // sat.
         throw new JsonSyntaxException(StringUtils.concatBuilder("Failed parsing '", code, "' as Currency; at path ")
               .append(jsonReader.getPreviousPath()).toString(), e);
      }
   }
}
