package f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import f.f.c_2;
import f.f.e_2;
import f.f.f_2;
import f.f.g_2;
import f.f.h;

import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class RuntimeCopyTest {

    static class El extends f.f.a {
        final String s;
        El(f_2.b_2<?> key, String s) { super(key); this.s = s; }
        public String toString() { return s; }
    }

    static class Icp extends El implements e_2 {
        Icp() { super(e_2.a.n, "I"); }
    }

    static final f_2.b_2<El> K1 = new f_2.b_2<El>() {}, K2 = new f_2.b_2<El>() {}, K3 = new f_2.b_2<El>() {};
    static final Function2<String, f_2.a, String> CAT = (acc, e) -> acc + e;

    static String s(f_2 context) {
        return context.fold("", CAT);
    }

    @Test
    public void versionPacksComparesAndRefusesOutOfRangeParts() {
        a v = new a(1, 5, 30);
        assertEquals(66846, v.n);
        assertEquals(a.r, v);
        assertEquals(66846, v.hashCode());
        assertEquals("1.5.30", v.toString());
        assertNotEquals(new a(1, 5, 31), v);
        assertNotEquals("1.5.30", v);
        assertTrue(new a(1, 6, 0).compareTo(v) > 0 && new a(0, 255, 255).compareTo(v) < 0);
        assertEquals(0, v.compareTo(a.r));
        assertThrows(IllegalArgumentException.class, () -> new a(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new a(0, 0, -1));
    }

    @Test
    public void failureGivesItsExceptionAndComparesByIt() {
        Exception boom = new Exception("boom");
        assertSame(boom, b_2.a(new b_2.a(boom)));
        assertNull(b_2.a("value"));
        assertNull(b_2.a(null));
        assertEquals(new b_2.a(boom), new b_2.a(boom));
        assertNotEquals(new b_2.a(boom), new b_2.a(new Exception("boom")));
        assertNotEquals(new b_2.a(boom), boom);
    }

    @Test
    public void contextPlusGetMinusKeyAndFold() {
        El x = new El(K1, "x"), y = new El(K2, "y"), x2 = new El(K1, "x2");
        Icp i = new Icp();
        // single element
        assertSame(x, x.get(K1));
        assertNull(x.get(K2));
        assertSame(x, x.minusKey(K2));
        assertSame(h.n, x.minusKey(K1));
        assertEquals("x", s(x));
        assertSame(x, x.plus(h.n));
        // empty context
        assertNull(h.n.get(K1));
        assertSame(h.n, h.n.minusKey(K1));
        assertEquals("init", h.n.fold("init", CAT));
        // combined
        f_2 xy = x.plus(y);
        assertTrue(xy instanceof c_2);
        assertEquals("xy", s(xy));
        assertSame(x, xy.get(K1));
        assertSame(y, xy.get(K2));
        assertSame(y, xy.minusKey(K1));
        assertSame(x, xy.minusKey(K2));
        assertSame(xy, xy.minusKey(K3));
        // a same-key element replaces the old one and goes last
        assertEquals("yx2", s(g_2.n.invoke(xy, x2)));
        assertSame(x2, x.plus(x2));
        // the interceptor stays last
        assertEquals("yI", s(i.plus(y)));
        f_2 xyi = i.plus(xy);
        assertEquals("xyI", s(xyi));
        assertSame(i, xyi.get(e_2.a.n));
        assertEquals("yI", s(xyi.minusKey(K1)));
    }
}
