package c.a.b;

import android.util.Log;

class a_2 extends c.a.a.b_2 {

    a_2(String tag) {
        this.a = tag;
    }

    @Override
    public void a(String message, Object... args) {
        a(Log.WARN, message, args);
    }

    @Override
    public void b(String message, Object... args) {
        a(Log.ERROR, message, args);
    }

    @Override
    public void c(String message, Object... args) {
        a(Log.INFO, message, args);
    }

    /**
     * Formatting happens only after the level check passes, so calls below the tag's current level
     * skip building the message.
     */
    private void a(int level, String message, Object... args) {
        if (a(level)) {
            c.a.a.a_2 formatted = c.a.a.c_2.a(message, args);
            a(level, formatted.a(), formatted.b());
        }
    }

    private boolean a(int level) {
        return Log.isLoggable(a, level);
    }

    private void a(int level, String message, Throwable throwable) {
        if (throwable != null) {
            // The stack trace goes on its own line under the message, in the same log entry.
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(level, a, message);
    }

}
