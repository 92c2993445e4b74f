package app.extras;

import com.lib.valneria.main;

public class LanguageHelper {
    public static boolean isTraditionalChinese() {
        return main.language == main.ELanguage.ZH_TW;
    }

    public static boolean isSupported() {
        return true;
    }

}
