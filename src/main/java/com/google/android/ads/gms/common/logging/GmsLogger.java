/*
 * Logger bound to one tag that puts a bracketed list of parts before every message and formats
 * arguments with Locale.US. The lowest loggable level is found once, in the constructor, so later
 * changes to the tag's log level are not seen. debug checks that level; error, info and warn
 * always call Log.
 */
package com.google.android.ads.gms.common.logging;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.ads.gms.common.internal.k;

import java.util.Locale;

public class GmsLogger {

    private final String prefix;
    private final String tag;
    private final int minLevel;

    private GmsLogger(String tag, String prefix) {
        this.prefix = prefix;
        this.tag = tag;
        new k(tag);
        // lowest level (2..7) that is loggable for the tag, or 8 if none is
        int i;
        // Example: if isLoggable first returns true at level 4, minLevel becomes 4, and
        // isLoggable(3) later returns false, so debug output is dropped.
        for (i = 2; 7 >= i && !Log.isLoggable(this.tag, i); i++) {
        }
        minLevel = i;
    }

    public GmsLogger(String tag, String... parts) {
        this(tag, buildPrefix(parts));
    }

    private static String buildPrefix(String... parts) {
        // With no parts the prefix is empty and messages are logged as given.
        if (parts.length == 0)
            return "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        int count = parts.length;
        for (int j = 0; ; j++) {
            if (j >= count) {
                stringBuilder.append(']').append(' ');
                return stringBuilder.toString();
            }
            String part = parts[j];
            // A comma goes before each part unless the builder still holds only '[': parts "a","b"
            // give "[a,b] ", while an empty first part keeps the next one from getting a comma, so
            // "","b" gives "[b] ".
            if (stringBuilder.length() > 1)
                stringBuilder.append(",");
            stringBuilder.append(part);
        }
    }

    private final String format(String message, @Nullable Object... args) {
        // Without arguments the message is not passed to String.format, so a literal '%' in it is
        // kept as is.
        if (args != null && args.length > 0)
            message = String.format(Locale.US, message, args);
        return this.prefix.concat(message);
    }

    public void debug(String message, @Nullable Object... args) {
        if (isLoggable(3))
            Log.d(this.tag, format(message, args));
    }

    public boolean isLoggable(int level) {
        // Levels follow the Log constants, 2 for VERBOSE up to 7 for ASSERT; a minLevel of 8 makes
        // this false for every one of them.
        return this.minLevel <= level;
    }

    public void error(String message, @Nullable Object... args) {
        // Not gated by isLoggable, so the level found in the constructor never suppresses errors;
        // info and warn behave the same way.
        Log.e(this.tag, format(message, args));
    }

    public void info(String message, @Nullable Object... args) {
        Log.i(this.tag, format(message, args));
    }

    public void warn(String message, @Nullable Object... args) {
        Log.w(this.tag, format(message, args));
    }
}
