package app.json.adapters;

import android.util.JsonReader;

public final class JsonValueReaderG implements JsonValues.ValueReader {
    public static final JsonValueReaderG INSTANCE = new JsonValueReaderG();

    public static JsonValues.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Adds no logic; any value or exception from JsonValues.read goes straight out.
        return JsonValues.read(reader);
    }
}
