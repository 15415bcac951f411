package f.h.a;

// A function of one argument.
public interface a<P, R> {
    R b(P p);
}
