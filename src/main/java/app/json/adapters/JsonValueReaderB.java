/*
 * Wraps JsonValues.read as a ValueReader, and getInstance hands back the single static INSTANCE
 * instead of creating new readers.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderB implements JsonValues.ValueReader {
    /**
     * With no instance fields, sharing this object carries no state from one read to the next.
     */
    public static final JsonValueReaderB INSTANCE = new JsonValueReaderB();

    public static JsonValues.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonValues.read(reader);
    }
}
