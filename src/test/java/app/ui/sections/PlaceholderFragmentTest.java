/*
 * Checks that the section fragment fills its label from the section number it is given. It shows
 * the main screen, moves the pager to its third page and reads the first PlaceholderFragment the
 * fragment manager holds. It then adds a second fragment, given number 2, straight into the
 * activity's content view.
 */
package app.ui.sections;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valdetro.hms.AppTestBase;
import com.valdetro.hms.MainActivity2;
import com.valdetro.hms.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PlaceholderFragmentTest extends AppTestBase {

    private static String label(Fragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.section_label)).getText().toString();
    }

    @Test
    public void showsItsSectionNumber() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The test waits here because findFirst().get() below throws on an empty stream when no
        // PlaceholderFragment exists yet.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PlaceholderFragment));
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlaceholderFragment).findFirst().get();
        assertEquals("Hello world from section: 1", label(tab));

        PlaceholderFragment second = new PlaceholderFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("section_number", 2);
        second.setArguments(arguments);
        // commitNow runs the transaction at once, so the label can be read on the next line
        // without idling the looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, second).commitNow();
        assertEquals("Hello world from section: 2", label(second));
    }
}
