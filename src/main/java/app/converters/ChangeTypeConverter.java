/*
 * Resolves an integer wire number to its ChangeType constant through the generated forNumber
 * lookup.
 */
package app.converters;

import com.google.api.ChangeType;
import com.google.protobuf.Internal;

public class ChangeTypeConverter implements Internal.EnumLiteMap<ChangeType> {
    @Override
    public ChangeType findValueByNumber(int number) {
        return ChangeType.forNumber(number);
    }
}
