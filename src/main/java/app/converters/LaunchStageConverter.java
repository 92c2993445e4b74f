/*
 * Resolves an integer wire number to its LaunchStage constant through the generated forNumber
 * lookup, for protobuf enum mapping.
 */
package app.converters;

import com.google.api.LaunchStage;
import com.google.protobuf.Internal;

public class LaunchStageConverter implements Internal.EnumLiteMap<LaunchStage> {
    @Override
    public LaunchStage findValueByNumber(int number) {
        return LaunchStage.forNumber(number);
    }
}
