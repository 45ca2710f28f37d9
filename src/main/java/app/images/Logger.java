/*
 * Forwards one class's log calls to an SLF4J logger named by the class's simple name. Levels are
 * remapped: logTrace writes at warn, logWarning at error, and logDebug, logInfo and logVerbose at
 * info. The two logEmpty methods log just the prefix and caller name.
 */
package app.images;

import org.slf4j.LoggerFactory;

/**
 * Logger wrapper that prefixes each message with the thread name and the
 * calling method, and only logs when enabled.
 */
public class Logger {

    public static Logger create(Class<?> clazz, boolean enabled) {
        return new Logger(clazz, enabled);
    }

    private static boolean debugEnabled;

    private final String tag;
    private final org.slf4j.Logger delegate;
    private boolean enabled = false;

    private Logger(Class<?> clazz, boolean enabled) {
        tag = clazz.getSimpleName();
        this.enabled = enabled;
        delegate = LoggerFactory.getLogger(tag);
    }

    /**
     * Walks the stack from the top, skips frames until the first Logger frame, then takes the
     * first frame after that run of Logger frames. Example: getStackTrace, getCallerMethodName,
     * buildLogPrefix, logInfo, putToMemory gives putToMemory. With no such frame it returns
     * (unknown method).
     */
    private String getCallerMethodName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String logger = Logger.class.getName();
        int start = -1;
        boolean found = false;
        for (int i = 0; i < stack.length; i++) {
            StackTraceElement e = stack[i];
            String className = e.getClassName();
            if (className.equals(logger)) {
                found = true;
            } else if (found) {
                start = i;
                break;
            }
        }
        String result = "(unknown method)";
        if (start >= 0) {
            result = "" + stack[start].getMethodName();
        }
        return result;
    }

    public String getTag() {
        return tag;
    }

    public void logEmptyDebug() {
        logInfo(null, null);
    }

    public void logTrace(String text, Object... objects) {
        if (!enabled) {
            return;
        }
        delegate.warn(buildLogPrefix(text), objects);
    }

    private String buildLogPrefix(String text) {
        String caller = getCallerMethodName();
        String logPrefix = "";
        // The class tag is added only while the static debugEnabled flag is true.
        if (debugEnabled) {
            logPrefix = "[" + getTag() + "]";
        }
        logPrefix += "[" + Thread.currentThread().getName() + "] ";
        // Empty text yields just the prefix and caller name, with no trailing space.
        return StringUtils.isEmpty(text) ? logPrefix + caller : logPrefix + caller + " " + text;
    }

    public void logWarning(String text, Object... objects) {
        if (!enabled) {
            return;
        }
        delegate.error(buildLogPrefix(text), objects);
    }

    public void logDebug(String text, Object... objects) {
        if (!enabled) {
            return;
        }
        delegate.info(buildLogPrefix(text), objects);
    }

    public void logInfo(String text, Object... objects) {
        if (!enabled) {
            return;
        }
        delegate.info(buildLogPrefix(text), objects);
    }

    public void logEmptyVerbose() {
        logVerbose(null, null);
    }

    public void logVerbose(String text, Object... objects) {
        if (!enabled) {
            return;
        }
        delegate.info(buildLogPrefix(text), objects);
    }

}
