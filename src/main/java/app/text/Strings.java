/*
 * Stateless static helpers that join strings and numbers, do simple linear arithmetic, and append
 * text from framework objects into a StringBuilder the caller supplies. No state is kept between
 * calls. The builder-based methods change the caller's builder, and where they return a String it
 * holds the builder's whole content, not only the newly appended part. A few helpers add a side
 * effect: logging a warning, recycling a Parcel, or passing values to an outside call before
 * reading a list.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;

import d.b.b.b.a.w.b.g1;
import d.b.b.b.h.a.e33;
import d.b.b.b.h.h.l0;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

// Shared string-building and arithmetic helpers
public class Strings {
    
    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Subtracts before scaling. For example, value 10, offset 4, scale 2 and baseOffset 1 give (10
     * - 4) * 2 + 1 = 13.
     */
    public static float scaleOffset(float value, float offset, float scale, float baseOffset) {
        return (value - offset) * scale + baseOffset;
    }

    /**
     * Multiplies first, then divides with integer division, which truncates toward zero. For
     * example, value 7, scale 3, divisor 2 and baseOffset 1 give 21 / 2 + 1 = 11. A divisor of
     * zero throws ArithmeticException, and value * scale can overflow int before the division.
     */
    public static int scaleDivide(int value, int scale, int divisor, int baseOffset) {
        return value * scale / divisor + baseOffset;
    }

    /**
     * StringBuilder.append(long) writes the long in decimal between prefix and suffix; nothing is
     * returned, so the caller reads sb.
     */
    public static void appendLong(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }

    /**
     * The returned String holds everything in sb, including text appended before this call.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static void appendFourVoid(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static StringBuilder newBuilderOf(String str) {
        return new StringBuilder().append(str);
    }

    public static String concatInt(String str, int n) {
        return str + n;
    }

    /**
     * capacity only presizes the builder and never changes the text; a negative capacity makes the
     * StringBuilder constructor throw NegativeArraySizeException.
     */
    public static String buildString(int capacity, String a, int n) {
        return new StringBuilder(capacity).append(a).append(n).toString();
    }

    public static String buildStringLong(int capacity, String a, long n, String b) {
        return new StringBuilder(capacity).append(a).append(n).append(b).toString();
    }

    public static String buildStringFive(int capacity, String a, int n, String b, int m) {
        return new StringBuilder(capacity).append(a).append(n).append(b).append(m).toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder buildMixed(int capacity, String a, int n, String b, int m) {
        return new StringBuilder(capacity).append(a).append(n).append(b).append(m);
    }

    /**
     * The Fragment is rendered by string concatenation through its toString, so a null obj becomes
     * the text null.
     */
    public static String concatWithObject(String prefix, Fragment obj, String suffix) {
        return prefix + obj + suffix;
    }

    public static StringBuilder newBuilderWithCapacity(int capacity, String initial) {
        return new StringBuilder(capacity).append(initial);
    }

    /**
     * Logs the full builder content at warning level under tag, not only a, b and c.
     */
    public static void appendAndLogWarning(StringBuilder sb, String a, String b, String c, String tag) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        Log.w(tag, sb.toString());
    }

    /**
     * getPositionDescription describes the parser's current position in its input, and suffix is
     * written after it.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Adds a leading space, then the view, its adapter, its layout manager and its context, each
     * labelled and rendered with toString; a null adapter or layout manager shows as null.
     */
    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    /**
     * str must not be null, and the int sum can overflow silently.
     */
    public static int lengthSum(String str, int a, int b) {
        return str.length() + a + b;
    }

    /**
     * Hands message and cause to g1.g, then returns a new RemoteException that carries neither,
     * leaving the caller to throw it.
     */
    public static RemoteException remoteFailure(String message, Throwable cause) {
        g1.g(message, cause);
        return new RemoteException();
    }

    /**
     * Wraps the strong binder read from source, then recycles the Parcel, so the caller must not
     * use source afterwards.
     */
    public static IObjectWrapper readBinderInterface(Parcel source) {
        IObjectWrapper binder = IObjectWrapper.Stub.asInterface(source.readStrongBinder());
        source.recycle();
        return binder;
    }

    /**
     * Calls e33.Q0 with surface's name, index and list before reading. The element returned is the
     * one at itemIndex, which need not equal index, and list.get throws IndexOutOfBoundsException
     * when itemIndex is out of range.
     */
    public static Object listItemChecked(l0 surface, int index, List list, int itemIndex) {
        e33.Q0(surface.name(), index, list);
        return list.get(itemIndex);
    }
}
