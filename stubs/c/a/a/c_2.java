// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a.a;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

/** Replaces each {} in turn by an argument; hands on to slf4j's formatter. */
public final class c_2 {
    private c_2() {
    }

    public static a_2 a(String pattern, Object[] args) {
        FormattingTuple tuple = MessageFormatter.arrayFormat(pattern, args);
        return new a_2(tuple.getMessage(), tuple.getThrowable());
    }
}
