package f.h.b;

/**
 * Null checks and null-safe equality used throughout f.
 */
public class c_2 {

    /**
     * Throws NullPointerException naming the parameter when value is null.
     */
    public static void d(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }

    /**
     * Equality where null equals only null.
     */
    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
