/*
 * Reports whether main.language starts with zh_TW; isSupported returns true in every case.
 */
package app.extras;

import com.lib.valneria.main;

public class LanguageHelper {
    public static boolean isTraditionalChinese() {
        return main.language.startsWith("zh_TW");
    }

    public static boolean isSupported() {
        return true;
    }

}
