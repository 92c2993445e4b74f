package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderC implements JsonValues.ValueReader {
    public static final JsonValueReaderC INSTANCE = new JsonValueReaderC();

    public static JsonValues.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Adds no logic; whatever JsonValues.read returns or throws reaches the caller unchanged.
        return JsonValues.read(reader);
    }
}
