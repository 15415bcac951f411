// Stand-in for an unnamed Google Mobile Ads SDK internal (shortened name kept): checks a list position.
package d.b.b.b.h.a;

import java.util.List;

public class e33 {

    public static void Q0(String name, int index, List list) {
        if (index < 0 || index >= list.size()) {
            throw new IndexOutOfBoundsException(name + " index " + index + " is not in a list of size " + list.size());
        }
    }
}
