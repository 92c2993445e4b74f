/*
 * Reads a small JSON document through the value reader singletons into plain Java values. Objects
 * become maps, integers Longs, decimals Doubles and arrays Lists, and a null member keeps its key.
 * A truncated document must surface as an unchecked IllegalStateException.
 */
package app.json.adapters;

import static org.junit.Assert.*;

import android.util.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonValuesTest {

    @Test
    public void readersTurnADocumentIntoPlainValues() throws Exception {
        JsonReader reader = new JsonReader(new StringReader(
                "[{\"name\":\"a\",\"size\":3,\"ratio\":1.5,\"ok\":true,\"none\":null,\"list\":[1,\"x\"]},\"s\"]"));
        reader.beginArray();
        // Reader A consumes exactly one element and leaves the stream at the next array element,
        // which reader G then reads.
        Map<?, ?> first = (Map<?, ?>) JsonValueReaderA.getInstance().read(reader);
        assertEquals("s", JsonValueReaderG.getInstance().read(reader));
        reader.endArray();
        assertEquals("a", first.get("name"));
        assertEquals(3L, first.get("size"));
        assertEquals(1.5, first.get("ratio"));
        assertEquals(Boolean.TRUE, first.get("ok"));
        // containsKey is used rather than get because a null value must still leave its key in the
        // map.
        assertTrue(first.containsKey("none"));
        assertEquals(Arrays.asList(1L, "x"), (List<?>) first.get("list"));
    }

    @Test(expected = IllegalStateException.class)
    public void brokenInputIsAnUncheckedError() {
        // The object ends after a name that has no value.
        JsonValueReaderB.getInstance().read(new JsonReader(new StringReader("{\"a\":")));
    }
}
