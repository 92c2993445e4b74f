/*
 * Exposes JsonValues.read through the ValueReader interface, and getInstance returns the same
 * static INSTANCE on every call.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderD implements JsonValues.ValueReader {
    public static final JsonValueReaderD INSTANCE = new JsonValueReaderD();

    public static JsonValues.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Performs no checks of its own before or after delegating to JsonValues.read.
        return JsonValues.read(reader);
    }
}
