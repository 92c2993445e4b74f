/*
 * Resolves an integer wire number to its MetricDescriptor.ValueType constant through forNumber, as
 * protobuf's enum map for that type.
 */
package app.converters;

import com.google.api.MetricDescriptor;
import com.google.protobuf.Internal;

public class MetricValueTypeConverter implements Internal.EnumLiteMap<MetricDescriptor.ValueType> {

    @Override
    public MetricDescriptor.ValueType findValueByNumber(int number) {
        return MetricDescriptor.ValueType.forNumber(number);
    }
}
