// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a;

/** Hands out loggers by name. */
public interface a_2 {
    b_2 a(String name);
}
