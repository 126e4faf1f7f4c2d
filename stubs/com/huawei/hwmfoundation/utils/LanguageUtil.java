// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.utils.LanguageUtil): the language of the app and of the meeting's voice prompts.
package com.huawei.hwmfoundation.utils;

import android.content.Context;
import com.huawei.hwmsdk.enums.IvrLanguage;
import java.util.Locale;

public class LanguageUtil {
    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static IvrLanguage getRingLanguage(Locale locale) {
        return "zh".equals(locale.getLanguage()) ? IvrLanguage.CHINESE : IvrLanguage.ENGLISH;
    }
}
