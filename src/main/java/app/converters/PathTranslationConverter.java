/*
 * Resolves an integer wire number to its BackendRule.PathTranslation constant through forNumber,
 * as protobuf's enum map for that type.
 */
package app.converters;

import com.google.api.BackendRule;
import com.google.protobuf.Internal;

public class PathTranslationConverter implements Internal.EnumLiteMap<BackendRule.PathTranslation> {

    @Override
    public BackendRule.PathTranslation findValueByNumber(int number) {
        return BackendRule.PathTranslation.forNumber(number);
    }
}
