package f.f;

public interface e_2 extends f_2.a {

    int k = initialK();

    static int initialK() {
        return 0;
    }

    // Context key of this element type.
    final class a implements f_2.b_2<e_2> {
        /**
         * Singleton key that g_2 uses to find the interceptor element.
         */
        public static final e_2.a n = new e_2.a();
    }

}
