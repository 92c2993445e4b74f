/*
 * Resolves an integer wire number to its ResourceDescriptor.History constant through forNumber, as
 * protobuf's enum map for that type.
 */
package app.converters;

import com.google.api.ResourceDescriptor;
import com.google.protobuf.Internal;

public class HistoryConverter implements Internal.EnumLiteMap<ResourceDescriptor.History> {

    @Override
    public ResourceDescriptor.History findValueByNumber(int number) {
        return ResourceDescriptor.History.forNumber(number);
    }
}
