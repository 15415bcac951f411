/*
 * Packs three components, each checked to lie in 0..255, into one int, version; ordering, equality
 * and hashing all use that int, while toString joins the components with dots.
 */
package f;

public final class KotlinVersion implements Comparable<KotlinVersion> {

    public static final KotlinVersion CURRENT = new KotlinVersion( 1,5,30 );

    public final int version;
    public final int major;
    public final int minor;
    public final int patch;

    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        boolean isInRange = 0 <= major  && major <= 255 &&
                0 <= minor && minor <= 255 &&
                0 <= patch && patch <= 255;
        if( !isInRange ) { throw new IllegalArgumentException("Version components are out of range: " + major + "." + minor + "." + patch ); }
        // Each component takes one byte, so comparing packed ints orders by major, then minor,
        // then patch: 1.5.30 packs to 65536 + 1280 + 30 = 66846 (0x01051E).
        this.version = (major << 16) + ( minor << 8) + patch;
    }

    public int compareTo(KotlinVersion other) {
        // Subtraction cannot overflow, because version is at most 0xFFFFFF.
        return this.version - other.version;
    }

    public boolean equals(Object other) {
        boolean status = false;
        if( this == other ) { return true; }
        KotlinVersion otherVersion = (other instanceof KotlinVersion ? (KotlinVersion)other : null) ;
        if( otherVersion != null ) {
            status= this.version == otherVersion.version;
        }
        return status;
    }

    public int hashCode() {
        return this.version;
    }

    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
