/*
 * Walks a JsonReader recursively, building a LinkedHashMap for each object and an ArrayList for
 * each array, so nested JSON becomes nested Java collections. read is the entry point and wraps
 * the reader's IOException in IllegalStateException, so callers need no checked-exception
 * handling.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads one JSON value into a plain Java value: Map, List, String, Double/Long, Boolean or null.
 */
public final class JsonValues {

    public interface ValueReader {
        Object read(JsonReader reader);
    }

    public static Object read(JsonReader reader) {
        try {
            return readValue(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                // LinkedHashMap keeps keys in document order; a repeated key keeps its first
                // position but takes the later value.
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), readValue(reader));
                }
                reader.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(readValue(reader));
                }
                reader.endArray();
                return list;
            case STRING:
                return reader.nextString();
            case NUMBER:
                // The number is read as text so the type is chosen here: "42" becomes Long 42,
                // while "4.5", "1e3" or an integer beyond Long's range fails parseLong and becomes
                // a Double.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new IllegalStateException("Unexpected JSON token " + reader.peek());
        }
    }
}
