/*
 * Runs two Robolectric checks of the first screen. Launching the launcher activity must yield
 * AppManager and MainActivity with the toolbar and the tabs in order. The emotes grid must then
 * fill from the content answered through Host.serve.
 */
package games.moisoni.evfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsToolbarAndThreeTabs() throws Exception {
        Host.serve();
        Activity activity = Host.launchLauncher();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppManager);
        assertTrue(activity instanceof MainActivity);
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab order is fixed: index 0 is Emotes, 1 is Cosmetics and 2 is Store, matching the
        // start.tab numbers in AppStart.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Emotes", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Cosmetics", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals("Store", String.valueOf(tabs.getTabAt(2).getText()));
    }

    @Test
    public void emotesListIsAnsweredByTheContentServerStandIn() throws Exception {
        Host.serve();
        Activity activity = Host.launchLauncher();

        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // getItemCount counts every adapter row, ad cells included, so 5 is a lower bound on rows,
        // not on emotes.
        assertTrue(grid.getAdapter().getItemCount() >= 5);
        List<String> texts = Host.visibleTexts(activity.getWindow().getDecorView());
        // The assertion message is the whole list of visible texts, shown when the check fails.
        assertTrue(texts.toString(), texts.contains("Victory Dance") && texts.contains("Thumbs Up"));
    }
}
