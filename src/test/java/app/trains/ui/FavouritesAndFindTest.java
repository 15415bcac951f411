/*
 * Drives MainActivity2 through its options menu to open the find-train sheet and the favourites
 * list, then checks what they show and that their actions open a train's run. open builds the
 * menu, selects one item, idles the main looper so the fragment transaction runs, and returns the
 * fragment in android.R.id.content. row lays the list out at a fixed size so that it creates
 * holders.
 */
package app.trains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.trains.adapter.FavouritesAdapter;

import com.valdetro.hms.AppTestBase;
import com.valdetro.hms.MainActivity2;
import com.valdetro.hms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class FavouritesAndFindTest extends AppTestBase {

    private MainActivity2 main;

    private <T extends Fragment> T open(int item, Class<T> type) {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(item));
        // Fragment commits are posted to the main looper; without idling, findFragmentById would
        // not yet see the new fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment last = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return type.cast(last);
    }

    private FavouritesAdapter.FavouriteViewHolder row(RecyclerView list, int i) {
        // A RecyclerView creates no holders until it is measured and laid out; 1000 by 2000 pixels
        // lets both saved rows appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return (FavouritesAdapter.FavouriteViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void findTrainOpensTodaysRunFullScreen() {
        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        FindTrainSheet sheet = open(R.id.menu_find_train, FindTrainSheet.class);
        // getShowsDialog being false means the sheet is added as a full-screen fragment, not as a
        // dialog.
        assertFalse(sheet.getShowsDialog());
        sheet.trainNoEdit.setText("31413");
        sheet.findButton.performClick();
        assertOpensRun(main, "31413");
    }

    @Test
    public void favouritesListSavedTrainsDeleteOneForGoodAndOpenRun() {
        // Seeds two favourites as JSON before the activity starts, so the fragment reads them on
        // its first resume.
        prefs().edit().putString("TRAINS", "[{\"vehicleId\":\"31411\",\"model\":\"SDAH\",\"brand\":\"04:10\",\"plate\":\"KYI\",\"color\":\"05:30\"},"
                + "{\"vehicleId\":\"31413\",\"model\":\"SDAH\",\"brand\":\"05:00\",\"plate\":\"NH\",\"color\":\"06:00\"}]").commit();
        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        FavouritesFragment favourites = open(R.id.menu_favourite, FavouritesFragment.class);
        FavouritesAdapter.FavouriteViewHolder h = row(favourites.recyclerView, 0);
        assertEquals(2, favourites.recyclerView.getChildCount());
        assertEquals("31411 SDAH 04:10 KYI 05:30", h.trainNoView.getText() + " " + h.orgView.getText() + " " + h.depView.getText()
                + " " + h.destView.getText() + " " + h.arrView.getText());
        h.deleteButton.performClick();
        // Popping the back stack pauses the fragment, which writes the shortened list back.
        // Reopening reads the list again, so a single "31413" row proves the delete was stored.
        main.getSupportFragmentManager().popBackStackImmediate();

        favourites = open(R.id.menu_favourite, FavouritesFragment.class);
        h = row(favourites.recyclerView, 0);
        assertEquals(1, favourites.recyclerView.getChildCount());
        assertEquals("31413", h.trainNoView.getText().toString());
        h.itemView.performClick();
        assertOpensRun(main, "31413");
    }
}
