package c.a.b;

public class c_2 implements c.a.c.a_2 {

    private final static c_2 a = new c_2();

    public static String b = "1.6.99";
    private final static String c = b_2.class.getName();
    private final c.a.a_2 d = new b_2();

    /**
     * The private constructor keeps c() the only way to reach the shared instance.
     */
    private c_2() {
    }

    public static c_2 c() {
        return a;
    }

    public c.a.a_2 a() {
        return d;
    }

    public String b() {
        return c;
    }
}
