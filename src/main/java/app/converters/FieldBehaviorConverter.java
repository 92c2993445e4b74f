/*
 * Resolves an integer wire number to its FieldBehavior constant through the generated forNumber
 * lookup.
 */
package app.converters;

import com.google.api.FieldBehavior;
import com.google.protobuf.Internal;

public class FieldBehaviorConverter implements Internal.EnumLiteMap<FieldBehavior> {
    @Override
    public FieldBehavior findValueByNumber(int number) {
        return FieldBehavior.forNumber(number);
    }
}
