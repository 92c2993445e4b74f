/*
 * Lets code that expects a ValueReader reach the static JsonValues.read, sharing one static
 * instance obtained through getInstance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderF implements JsonValues.ValueReader {
    public static final JsonValueReaderF INSTANCE = new JsonValueReaderF();

    public static JsonValues.ValueReader getInstance() {
        // Returns the field directly, so getInstance callers and direct INSTANCE users hold the
        // identical object.
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonValues.read(reader);
    }
}
