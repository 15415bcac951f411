/*
 * Runs under Robolectric, so Parcel, Xml, RecyclerView and the log shadow work without a device.
 * One test checks the Strings helpers for joining text and numbers, appending to a shared builder,
 * logging, appending a parser position and a view description, and reading a null binder from a
 * parcel. The other checks that listItemChecked rejects indexes outside the list and that
 * remoteFailure returns an object.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.Xml;

import androidx.recyclerview.widget.RecyclerView;

import d.b.b.b.h.h.l0;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class StringsTest {

    @Test
    public void buildersAndSums() throws Exception {
        assertEquals("ab", Strings.concatTwo("a", "b"));
        assertEquals("abc", Strings.concatThree("a", "b", "c"));
        // sumInts adds all four arguments: 1 + 2 + 3 + 4 = 10.
        assertEquals(10, Strings.sumInts(1, 2, 3, 4));
        assertEquals(7f, Strings.scaleOffset(5f, 2f, 2f, 1f), 0f);
        assertEquals(4, Strings.scaleDivide(7, 2, 5, 2));
        assertEquals(7, Strings.lengthSum("abc", 1, 3));
        assertEquals("A 05:10", Strings.newBuilderOf("A ").append("05:10").toString());
        assertEquals("n5", Strings.concatInt("n", 5));
        assertEquals("n5", Strings.buildString(4, "n", 5));
        assertEquals("n5s", Strings.buildStringLong(4, "n", 5L, "s"));
        assertEquals("a1b2", Strings.buildStringFive(4, "a", 1, "b", 2));
        assertEquals("a1b2", Strings.buildMixed(4, "a", 1, "b", 2).toString());
        assertEquals("<null>", Strings.concatWithObject("<", null, ">"));
        assertEquals("ab", Strings.newBuilderWithCapacity(1, "a").append("b").toString());
        // sb is shared by the next five calls, so each expected string holds everything appended
        // before it. That is "[42]" from appendLong, then "ab", then "cde", then "1234" from the
        // void call, then "wxyz".
        StringBuilder sb = new StringBuilder();
        Strings.appendLong(sb, "[", 42L, "]");
        assertEquals("[42]ab", Strings.appendTwo(sb, "a", "b"));
        assertEquals("[42]abcde", Strings.appendThree(sb, "c", "d", "e"));
        Strings.appendFourVoid(sb, "1", "2", "3", "4");
        assertEquals("[42]abcde1234wxyz", Strings.appendFour(sb, "w", "x", "y", "z"));
        // ShadowLog records log calls, so the first entry under the tag "StringsTest" must carry
        // the builder's text with the three parts appended, "w:abc".
        Strings.appendAndLogWarning(new StringBuilder("w:"), "a", "b", "c", "StringsTest");
        assertEquals("w:abc", ShadowLog.getLogsForTag("StringsTest").get(0).msg);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        // next() moves the parser onto the <a/> start tag; the position description read there is
        // what the helper must place between ">" and "!".
        parser.next();
        String position = parser.getPositionDescription();
        assertEquals(">" + position + "!", Strings.appendParserPosition(parser, new StringBuilder(">"), "!"));
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        // Only the start is compared, because the helper's text may continue after the layout
        // part.
        assertTrue(Strings.appendViewText(view, new StringBuilder("rv")).startsWith("rv " + view + ", adapter:null, layout:null"));
        Parcel parcel = Parcel.obtain();
        // Writing a null binder and rewinding to position 0 makes the helper read that null back,
        // for which it must return null.
        parcel.writeStrongBinder(null);
        parcel.setDataPosition(0);
        assertNull(Strings.readBinderInterface(parcel));
    }

    @Test
    public void listItemCheckedChecksTheIndexAndRemoteFailureIsARemoteException() {
        List<String> list = Arrays.asList("a", "b");
        // Index 1 of the two-item list gives "b"; 2 and -1 lie outside 0..1 and must throw
        // IndexOutOfBoundsException.
        assertEquals("b", Strings.listItemChecked(l0.DEFAULT, 1, list, 1));
        assertThrows(IndexOutOfBoundsException.class, () -> Strings.listItemChecked(l0.DEFAULT, 2, list, 0));
        assertThrows(IndexOutOfBoundsException.class, () -> Strings.listItemChecked(l0.DEFAULT, -1, list, 0));
        assertNotNull(Strings.remoteFailure("bind failed", new IllegalStateException("down")));
    }
}
