/*
 * Tests for classes in packages f and f.f that are named like the Kotlin standard library's
 * KotlinVersion, Result and coroutine contexts. The version test covers packing, equality,
 * ordering and range checks. The Result test covers how a failure gives its exception back and how
 * failures compare. The context test covers how elements are joined, looked up, removed and
 * folded. Element order is read through s(), which folds each element's label onto an empty
 * string.
 */
package f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import f.f.AbstractCoroutineContextElement;
import f.f.CombinedContext;
import f.f.ContinuationInterceptor;
import f.f.CoroutineContext;
import f.f.EmptyCoroutineContext;
import f.f.PlusOperation;

import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class RuntimeCopyTest {

    /**
     * toString returns the label, which lets CAT turn a fold into a string in element order.
     */
    static class El extends AbstractCoroutineContextElement {
        final String s;
        El(CoroutineContext.Key<?> key, String s) { super(key); this.s = s; }
        public String toString() { return s; }
    }

    static class Icp extends El implements ContinuationInterceptor {
        Icp() { super(ContinuationInterceptor.Key.INSTANCE, "I"); }
    }

    static final CoroutineContext.Key<El> K1 = new CoroutineContext.Key<El>() {}, K2 = new CoroutineContext.Key<El>() {}, K3 = new CoroutineContext.Key<El>() {};
    static final Function2<String, CoroutineContext.Element, String> CAT = (acc, e) -> acc + e;

    static String s(CoroutineContext context) {
        return context.fold("", CAT);
    }

    @Test
    public void versionPacksComparesAndRefusesOutOfRangeParts() {
        KotlinVersion v = new KotlinVersion(1, 5, 30);
        // The parts are packed into one number: 1 × 65536 + 5 × 256 + 30 = 66846. By the same
        // rule, 1.6.0 gives 67072 and 0.255.255 gives 65535, which sets the order checked below.
        assertEquals(66846, v.version);
        assertEquals(KotlinVersion.CURRENT, v);
        assertEquals(66846, v.hashCode());
        assertEquals("1.5.30", v.toString());
        assertNotEquals(new KotlinVersion(1, 5, 31), v);
        // A String with the same text is still not equal to the version.
        assertNotEquals("1.5.30", v);
        assertTrue(new KotlinVersion(1, 6, 0).compareTo(v) > 0 && new KotlinVersion(0, 255, 255).compareTo(v) < 0);
        assertEquals(0, v.compareTo(KotlinVersion.CURRENT));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(256, 0, 0));
        assertThrows(IllegalArgumentException.class, () -> new KotlinVersion(0, 0, -1));
    }

    @Test
    public void failureGivesItsExceptionAndComparesByIt() {
        Exception boom = new Exception("boom");
        assertSame(boom, Result.exceptionOrNull(new Result.Failure(boom)));
        assertNull(Result.exceptionOrNull("value"));
        assertNull(Result.exceptionOrNull(null));
        assertEquals(new Result.Failure(boom), new Result.Failure(boom));
        // Two Exceptions with the same message are different objects, and Throwable compares by
        // identity, so the two failures differ.
        assertNotEquals(new Result.Failure(boom), new Result.Failure(new Exception("boom")));
        assertNotEquals(new Result.Failure(boom), boom);
    }

    @Test
    public void contextPlusGetMinusKeyAndFold() {
        El x = new El(K1, "x"), y = new El(K2, "y"), x2 = new El(K1, "x2");
        Icp i = new Icp();
        // single element
        assertSame(x, x.get(K1));
        assertNull(x.get(K2));
        assertSame(x, x.minusKey(K2));
        assertSame(EmptyCoroutineContext.INSTANCE, x.minusKey(K1));
        assertEquals("x", s(x));
        assertSame(x, x.plus(EmptyCoroutineContext.INSTANCE));
        // empty context
        assertNull(EmptyCoroutineContext.INSTANCE.get(K1));
        assertSame(EmptyCoroutineContext.INSTANCE, EmptyCoroutineContext.INSTANCE.minusKey(K1));
        assertEquals("init", EmptyCoroutineContext.INSTANCE.fold("init", CAT));
        // combined
        CoroutineContext xy = x.plus(y);
        assertTrue(xy instanceof CombinedContext);
        assertEquals("xy", s(xy));
        assertSame(x, xy.get(K1));
        assertSame(y, xy.get(K2));
        assertSame(y, xy.minusKey(K1));
        assertSame(x, xy.minusKey(K2));
        assertSame(xy, xy.minusKey(K3));
        // a same-key element replaces the old one and goes last
        assertEquals("yx2", s(PlusOperation.INSTANCE.invoke(xy, x2)));
        assertSame(x2, x.plus(x2));
        // the interceptor stays last
        assertEquals("yI", s(i.plus(y)));
        CoroutineContext xyi = i.plus(xy);
        assertEquals("xyI", s(xyi));
        assertSame(i, xyi.get(ContinuationInterceptor.Key.INSTANCE));
        assertEquals("yI", s(xyi.minusKey(K1)));
    }
}
