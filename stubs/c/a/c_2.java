// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a;

/** The entry point: a logger from the bound factory. */
public final class c_2 {
    private c_2() {
    }

    public static b_2 a(String name) {
        return c.a.b.c_2.c().a().a(name);
    }
}
