/*
 * Checks that the two number-to-enum converters return the matching constant for a known wire
 * number and null for a number that has no constant.
 */
package app.converters;

import static org.junit.Assert.*;

import com.google.api.ChangeType;
import com.google.api.ResourceDescriptor;

import org.junit.Test;

public class ConvertersTest {

    @Test
    public void knownNumbersMapToTheirConstantAndUnknownOnesToNull() {
        assertEquals(ChangeType.ADDED, new ChangeTypeConverter().findValueByNumber(1));
        assertEquals(ResourceDescriptor.History.FUTURE_MULTI_PATTERN, new HistoryConverter().findValueByNumber(2));
        assertNull(new ChangeTypeConverter().findValueByNumber(99));
    }
}
