/*
 * Resolves an integer wire number to its Property.PropertyType constant through forNumber, serving
 * as protobuf's enum map for it.
 */
package app.converters;

import com.google.api.Property;
import com.google.protobuf.Internal;

public class PropertyTypeConverter implements Internal.EnumLiteMap<Property.PropertyType> {
    @Override
    public Property.PropertyType findValueByNumber(int number) {
        return Property.PropertyType.forNumber(number);
    }
}
