// Stand-in: the shrunk logging API (slf4j 1.6 names) that c/a/b binds to; only the members c/a/b and Logger call.
package c.a.a;

/** Base of a logger that keeps its name. */
public abstract class b_2 implements c.a.b_2 {
    protected String a;

    protected b_2() {
    }
}
