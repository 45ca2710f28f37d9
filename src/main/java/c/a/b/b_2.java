package c.a.b;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

class b_2 implements c.a.a_2 {

    private final ConcurrentMap<String, c.a.b_2> a = new ConcurrentHashMap<String, c.a.b_2>();

    /**
     * Shortens a logger name to at most 23 characters so it can be used as a log tag.
     *
     * @param str the name to shorten
     * @return the shortened name
     */
    static String b(String str) {

        if (str == null)
            return "null";
        int inputLength = str.length();
        if (inputLength <= 23)
            return str;
        int pos = 0, dotCount = 0;
        StringBuilder output = new StringBuilder(26);

        do {
            int idx = str.indexOf('.', pos);
            if (idx == -1) {
                break;
            }
            dotCount++;
            output.append(str.charAt(pos));
            // Single-character segments are kept as they are. Longer ones keep their first letter
            // plus '*'.
            if (idx - pos > 1) output.append('*');
            output.append('.');
            pos = idx + 1;
            // The abbreviated prefix alone is already too long, so fall back to the last segment.
            if (output.length() > 23) {
                return c(str);
            }
        } while (pos < inputLength);

        if (dotCount == 0 || inputLength - pos + output.length() > 23) {
            return c(str);
        }
        output.append(str, pos, inputLength);
        return output.toString();
    }

    private static String c(String loggerName) {
        int inputLength = loggerName.length();
        int lastDotIndex = loggerName.lastIndexOf('.');
        if (lastDotIndex != -1) {
            if (inputLength - (lastDotIndex + 1) <= 23) {
                return loggerName.substring(lastDotIndex + 1);
            }
        }
        // Keeps the last 22 characters so that, with the '*', the tag is exactly 23.
        return "*" + loggerName.substring(inputLength - 23 + 1);
    }

    /**
     * Cached by shortened tag, so two names that shorten alike share one logger. putIfAbsent makes
     * concurrent callers get the same instance.
     */
    @Override
    public c.a.b_2 a(String name) {
        name = b(name);
        c.a.b_2 logger = a.get(name);
        if (logger == null) {
            logger = new a_2(name);
            c.a.b_2 existing = a.putIfAbsent(name, logger);
            if (existing != null) logger = existing;
        }
        return logger;
    }

}
