package f;

public final class a implements Comparable<a> {

    public static final a r = new a( 1,5,30 );

    public final int n;
    public final int o;
    public final int p;
    public final int q;

    public a(int major, int minor, int patch) {
        this.o = major;
        this.p = minor;
        this.q = patch;
        // Each part must fit in one byte so the packed fields don't overlap.
        boolean isInRange = 0 <= major  && major <= 255 &&
                0 <= minor && minor <= 255 &&
                0 <= patch && patch <= 255;
        if( !isInRange ) { throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch ); }
        // Packs one byte per part: 1.5.30 gives 65536 + 1280 + 30 = 66846.
        this.n = (major << 16) + ( minor << 8) + patch;
    }

    public int compareTo(a other) {
        // Subtraction cannot overflow, because n is at most 0xFFFFFF.
        return this.n - other.n;
    }

    public boolean equals(Object other) {
        Boolean status = false;
        if( this == other ) { return true; }
        a version = (other instanceof a ? (a)other : null) ;
        if( version != null ) {
            // Equality, like hashCode, uses only the packed value.
            status= this.n == ((a) other).n ? true : false;
        }
        return status;
    }

    public int hashCode() {
        return this.n;
    }

    public String toString() {
        return this.o + "." + this.p + "." + this.q;
    }
}
