// Stand-in for an unnamed Google Mobile Ads SDK internal enum (shortened name kept).
package d.b.b.b.h.h;

public enum l0 {
    DEFAULT
}
