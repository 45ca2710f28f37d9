/*
 * Creates and caches SLF4J Android loggers, keyed by a shortened form of the requested name that
 * fits in 23 characters. getLogger shortens the name first, so different names that shorten to the
 * same tag share one logger.
 */
package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class AndroidLoggerFactory implements ILoggerFactory {

    private final ConcurrentMap<String, Logger> loggerMap = new ConcurrentHashMap<String, Logger>();

    /**
     * Shortens a logger name to at most 23 characters so it can be used as a log tag.
     *
     * @param str the name to shorten
     * @return the shortened name
     */
    static String loggerNameToTag(String str) {

        if (str == null)
            return "null";
        int inputLength = str.length();
        if (inputLength <= 23)
            return str;
        // Reduces each package segment to its first letter, plus '*' if the segment was longer,
        // and keeps the last segment whole. For example, "com.obvilor.baby.worker.BabyDataManager"
        // becomes "c*.o*.b*.w*." plus 15 characters, which is 27 and too long, so the result is
        // "BabyDataManager".
        int pos = 0, dotCount = 0;
        StringBuilder output = new StringBuilder(26);

        do {
            int idx = str.indexOf('.', pos);
            if (idx == -1) {
                break;
            }
            dotCount++;
            output.append(str.charAt(pos));
            if (idx - pos > 1) output.append('*');
            output.append('.');
            pos = idx + 1;
            if (output.length() > 23) {
                return lastSegmentOrTail(str);
            }
        } while (pos < inputLength);

        // A name with no dots, or a compressed result over 23 characters, falls back to the last
        // segment.
        if (dotCount == 0 || inputLength - pos + output.length() > 23) {
            return lastSegmentOrTail(str);
        }
        output.append(str, pos, inputLength);
        return output.toString();
    }

    /**
     * Returns the text after the last dot if it fits in 23 characters. Otherwise it returns '*'
     * plus the final 22 characters, 23 in all.
     */
    private static String lastSegmentOrTail(String loggerName) {
        int inputLength = loggerName.length();
        int lastDotIndex = loggerName.lastIndexOf('.');
        if (lastDotIndex != -1) {
            if (inputLength - (lastDotIndex + 1) <= 23) {
                return loggerName.substring(lastDotIndex + 1);
            }
        }
        return "*" + loggerName.substring(inputLength - 23 + 1);
    }

    @Override
    public Logger getLogger(String name) {
        name = loggerNameToTag(name);
        Logger logger = loggerMap.get(name);
        if (logger == null) {
            logger = new AndroidLoggerAdapter(name);
            // If two threads race, putIfAbsent keeps a single logger per tag, and the losing
            // thread's new adapter is discarded.
            Logger existing = loggerMap.putIfAbsent(name, logger);
            if (existing != null) logger = existing;
        }
        return logger;
    }

}
