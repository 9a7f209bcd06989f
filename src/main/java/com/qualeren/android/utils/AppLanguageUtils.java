/*
 * Maps language codes to the two supported Chinese locales and applies the chosen one. On Android
 * N and above it wraps a Context with a new configuration; otherwise it updates the app Resources
 * in place.
 */
package com.qualeren.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

public class AppLanguageUtils {
    /**
     * Only the keys "zh" and "zh-HK" count as supported; both map to locales whose language is
     * "zh".
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(2) {
        {
            put("zh", Locale.SIMPLIFIED_CHINESE);
            put("zh-HK", new Locale("zh", "HK"));
        }
    };

    /**
     * Below Android N the context is returned unchanged.
     */
    public static Context attachBaseContext(Context context, String lan){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = updateResources(context, lan);
        }
        return context;
    }

    /**
     * Applies the locale through updateConfiguration on the given context's Resources, using
     * setLocale from API 17 and the locale field before that.
     */
    public static void changeAppLanguage(Context context,String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale destLocale = getLocaleByLanguage(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(destLocale);
        } else {
            configuration.locale = destLocale;
        }
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        resources.updateConfiguration(configuration, displayMetrics);


    }


    /**
     * 获取国际化Locale
     *
     * @param language 传入的语言
     */
    public static Locale getLocaleByLanguage(String language) {
        // Fallback order: a supported key returns its mapped locale; otherwise the device default
        // is kept if its language is "zh"; otherwise Simplified Chinese. E.g. "en" gives zh_TW on
        // a zh_TW device and SIMPLIFIED_CHINESE on a French one.
        if (isSupportLanguage(language)) {
            return mAllLanguages.get(language);
        }
        Locale defaultLocale = Locale.getDefault();
        for (String lan : mAllLanguages.keySet()) {
            if (TextUtils.equals(mAllLanguages.get(lan).getLanguage(), defaultLocale.getLanguage())) {
                //内置语言和系统语言相同
                return defaultLocale;
            }
        }
        return Locale.SIMPLIFIED_CHINESE;
    }
    public static String getSupportLanguage(String language){
        if (isSupportLanguage(language)){
            return language;
        }
        // Any unsupported code, including null, normalises to "zh".
        return "zh";
    }

    private static boolean isSupportLanguage(String language) {
        return mAllLanguages.containsKey(language);
    }

    /**
     * Sets the resolved locale as both the primary locale and a one-entry LocaleList, then returns
     * a new Context built from that configuration, which callers must use.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String lan) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(lan);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);
        return context;
    }

}
