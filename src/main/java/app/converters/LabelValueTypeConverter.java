/*
 * Resolves an integer wire number to its LabelDescriptor.ValueType constant through forNumber, as
 * protobuf's enum map for that type.
 */
package app.converters;

import com.google.api.LabelDescriptor;
import com.google.protobuf.Internal;

public class LabelValueTypeConverter implements Internal.EnumLiteMap<LabelDescriptor.ValueType> {

    @Override
    public LabelDescriptor.ValueType findValueByNumber(int number) {
        return LabelDescriptor.ValueType.forNumber(number);
    }
}
