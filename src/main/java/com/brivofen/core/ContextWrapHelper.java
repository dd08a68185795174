/*
 * Builds a context for the locale CoreApp reports, using the device default while
 * CoreApp.getInstance() is still null, and wraps it in a plain ContextWrapper.
 */
package com.brivofen.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.brivofen.core.global.CoreApp;

import java.util.Locale;

/**
 * Wraps a base context so its resources use the application's chosen locale.
 */
public class ContextWrapHelper {

    public ContextWrapper wrap(Context context) {
        Locale locale = CoreApp.getInstance() != null ? CoreApp.getInstance().getLocale() : Locale.getDefault();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // From API 24 a separate context gets the locale list and the original stays untouched;
        // below that the given context's shared resources are changed in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
            context = context.createConfigurationContext(configuration);
        } else {
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return new ContextWrapper(context);
    }
}
