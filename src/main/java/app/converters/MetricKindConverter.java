/*
 * Resolves an integer wire number to its MetricDescriptor.MetricKind constant through forNumber,
 * as protobuf's enum map for that type.
 */
package app.converters;

import com.google.api.MetricDescriptor;
import com.google.protobuf.Internal;

public class MetricKindConverter implements Internal.EnumLiteMap<MetricDescriptor.MetricKind> {

    @Override
    public MetricDescriptor.MetricKind findValueByNumber(int number) {
        return MetricDescriptor.MetricKind.forNumber(number);
    }
}
