/*
 * Adapts SLF4J logging to Android's Log. Each level method funnels into one private log method,
 * which checks Log.isLoggable for the tag, fills the {} placeholders with MessageFormatter,
 * appends any throwable's stack trace and writes the text with Log.println. The constructor's tag
 * is kept in the inherited name field and serves as the Android tag for both the check and the
 * write. Marker variants come from MarkerIgnoringBase.
 */
package org.slf4j.impl;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

class AndroidLoggerAdapter extends MarkerIgnoringBase {

    AndroidLoggerAdapter(String tag) {
        this.name = tag;
    }

    @Override
    public void warn(String message, Object... args) {
        log(Log.WARN, message, args);
    }

    @Override
    public void error(String message, Object... args) {
        log(Log.ERROR, message, args);
    }

    @Override
    public void info(String message, Object... args) {
        log(Log.INFO, message, args);
    }

    /**
     * Formatting happens only after the level check, so disabled levels build no string. For
     * example, "tag:{}, status:{}" with args "S" and URGENT becomes "tag:S, status:URGENT".
     */
    private void log(int level, String message, Object... args) {
        if (isLoggable(level)) {
            // For example, ("failed {}", id, ex) prints id into the message, and ex comes back
            // separately for logInternal.
            FormattingTuple formatted = MessageFormatter.arrayFormat(message, args);
            logInternal(level, formatted.getMessage(), formatted.getThrowable());
        }
    }

    /**
     * Log.isLoggable checks the level set for this tag. By default INFO and above pass, so VERBOSE
     * and DEBUG entries are dropped unless the tag's level is lowered.
     */
    private boolean isLoggable(int level) {
        return Log.isLoggable(name, level);
    }

    /**
     * The trace is joined to the message after a newline, so both go out as one entry at the same
     * level.
     */
    private void logInternal(int level, String message, Throwable throwable) {
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(level, name, message);
    }

    // The rest of org.slf4j.Logger: every form of each level goes through log, whose formatter
    // takes a lone Throwable argument as the entry's throwable.

    @Override
    public boolean isTraceEnabled() {
        // Each isXEnabled method uses the same check that log makes, so guarding a call with it
        // never changes what is written.
        return isLoggable(Log.VERBOSE);
    }

    @Override
    public void trace(String message) {
        // Forms without arguments pass an empty array, so any braces in the message are printed as
        // written.
        log(Log.VERBOSE, message);
    }

    @Override
    public void trace(String message, Object arg) {
        log(Log.VERBOSE, message, arg);
    }

    @Override
    public void trace(String message, Object arg1, Object arg2) {
        log(Log.VERBOSE, message, arg1, arg2);
    }

    @Override
    public void trace(String message, Object... args) {
        log(Log.VERBOSE, message, args);
    }

    @Override
    public void trace(String message, Throwable throwable) {
        // For example, trace("load failed", ex) logs "load failed", a newline and ex's stack trace
        // at VERBOSE.
        log(Log.VERBOSE, message, throwable);
    }

    @Override
    public boolean isDebugEnabled() {
        return isLoggable(Log.DEBUG);
    }

    @Override
    public void debug(String message) {
        log(Log.DEBUG, message);
    }

    @Override
    public void debug(String message, Object arg) {
        log(Log.DEBUG, message, arg);
    }

    @Override
    public void debug(String message, Object arg1, Object arg2) {
        log(Log.DEBUG, message, arg1, arg2);
    }

    @Override
    public void debug(String message, Object... args) {
        log(Log.DEBUG, message, args);
    }

    @Override
    public void debug(String message, Throwable throwable) {
        log(Log.DEBUG, message, throwable);
    }

    @Override
    public boolean isInfoEnabled() {
        return isLoggable(Log.INFO);
    }

    @Override
    public void info(String message) {
        log(Log.INFO, message);
    }

    @Override
    public void info(String message, Object arg) {
        log(Log.INFO, message, arg);
    }

    @Override
    public void info(String message, Object arg1, Object arg2) {
        log(Log.INFO, message, arg1, arg2);
    }

    @Override
    public void info(String message, Throwable throwable) {
        log(Log.INFO, message, throwable);
    }

    @Override
    public boolean isWarnEnabled() {
        return isLoggable(Log.WARN);
    }

    @Override
    public void warn(String message) {
        log(Log.WARN, message);
    }

    @Override
    public void warn(String message, Object arg) {
        log(Log.WARN, message, arg);
    }

    @Override
    public void warn(String message, Object arg1, Object arg2) {
        log(Log.WARN, message, arg1, arg2);
    }

    @Override
    public void warn(String message, Throwable throwable) {
        log(Log.WARN, message, throwable);
    }

    @Override
    public boolean isErrorEnabled() {
        return isLoggable(Log.ERROR);
    }

    @Override
    public void error(String message) {
        log(Log.ERROR, message);
    }

    @Override
    public void error(String message, Object arg) {
        log(Log.ERROR, message, arg);
    }

    @Override
    public void error(String message, Object arg1, Object arg2) {
        log(Log.ERROR, message, arg1, arg2);
    }

    @Override
    public void error(String message, Throwable throwable) {
        log(Log.ERROR, message, throwable);
    }
}
