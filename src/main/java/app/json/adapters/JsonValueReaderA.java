/*
 * Adapts the static JsonValues.read to the ValueReader interface through one shared instance that
 * callers get from getInstance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderA implements JsonValues.ValueReader {
    /**
     * The class holds no instance fields, so this single object can serve every caller without
     * per-call state.
     */
    public static final JsonValueReaderA INSTANCE = new JsonValueReaderA();

    public static JsonValues.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonValues.read(reader);
    }
}
