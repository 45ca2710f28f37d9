// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a;

/** A logger: trace-like, error and info levels, each with {} arguments. */
public interface b_2 {
    void a(String message, Object... args);

    void b(String message, Object... args);

    void c(String message, Object... args);
}
