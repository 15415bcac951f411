package f.h.b;

// Base of the function objects; keeps the number of arguments they take.
public abstract class d_2 {
    public final int arity;

    public d_2(int arity) {
        this.arity = arity;
    }
}
