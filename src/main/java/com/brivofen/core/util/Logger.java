/*
 * Routes log lines by a process-wide mode: the console modes send them to logcat, the file modes
 * append them to a per-day file, and KLogConsoleFile does both. The mode is checked separately for
 * each target, and toFile is synchronized so lines from different threads do not interleave in the
 * file.
 */
package com.brivofen.core.util;

import android.util.Log;

import com.brivofen.core.global.CoreApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log output to logcat and, in the file modes, to log.txt in a folder named for the day
 * (yyyyMMdd) under getLogRoot().
 */
public class Logger {

    public enum LogMode {
        KLogNone, KLogConsole, KLogFile, KLogConsoleFile
    }

    private static LogMode sLogMode = LogMode.KLogConsole;

    public static void setLogMode(LogMode mode) {
        sLogMode = mode;
    }

    /**
     * The folder "log" under the app's storage path.
     */
    public static File getLogRoot() {
        // Needs CoreApp to have run onCreate, since getInstance() is null before that and is
        // passed on as the context.
        return PathUtil.getPath(CoreApp.getInstance(), "/log");
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (toConsole()) {
            Log.d(tag, String.valueOf(msg), tr);
        }
        toFile("D", tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (toConsole()) {
            Log.e(tag, String.valueOf(msg));
        }
        toFile("E", tag, msg, null);
    }

    private static boolean toConsole() {
        return sLogMode == LogMode.KLogConsole || sLogMode == LogMode.KLogConsoleFile;
    }

    private static synchronized void toFile(String level, String tag, String msg, Throwable tr) {
        if (sLogMode != LogMode.KLogFile && sLogMode != LogMode.KLogConsoleFile) {
            return;
        }
        Date now = new Date();
        // The folder name and the line's time come from the same Date, so a line written just
        // before midnight lands in that day's folder.
        File dir = new File(getLogRoot(), new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A line looks like "14:03:07.512 D/Tag: text", with the stack trace on the following
        // lines when tr is set.
        String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": "
                + msg + (tr != null ? "\n" + Log.getStackTraceString(tr) : "") + "\n";
        // Opened in append mode and closed after each line; a write failure is only reported to
        // logcat and not rethrown.
        try (FileOutputStream fos = new FileOutputStream(new File(dir, "log.txt"), true)) {
            fos.write(line.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("Logger", "write log failed: " + e.getMessage());
        }
    }
}
