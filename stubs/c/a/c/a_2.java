// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a.c;

/** The binder: the factory and its class name. */
public interface a_2 {
    c.a.a_2 a();

    String b();
}
