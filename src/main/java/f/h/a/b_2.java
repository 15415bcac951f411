package f.h.a;

// A function of two arguments.
public interface b_2<P1, P2, R> {
    R a(P1 p1, P2 p2);
}
