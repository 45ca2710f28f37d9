// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a.a;

/** A formatted message and the throwable that came with its arguments, if any. */
public class a_2 {
    private final String message;
    private final Throwable throwable;

    public a_2(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public String a() {
        return message;
    }

    public Throwable b() {
        return throwable;
    }
}
