package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderE implements JsonValues.ValueReader {
    public static final JsonValueReaderE INSTANCE = new JsonValueReaderE();

    public static JsonValues.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Passes the reader straight to JsonValues.read; results and exceptions pass through
        // unchanged.
        return JsonValues.read(reader);
    }
}
