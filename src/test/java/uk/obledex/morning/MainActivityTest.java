/*
 * Robolectric tests drive MainActivity through its navigation drawer and check three things: which
 * fragment fills the content frame, which intents are started, and how Back behaves. Before each
 * test, launch() starts the activity from the package's launch intent. Every menu action is
 * followed by idle(), so fragment transactions and posted work finish before the assertions run.
 * shown() reads the current fragment. list() assumes that fragment's root view is a RecyclerView.
 */
package uk.obledex.morning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import uk.obledex.morning.fragments.DadMumFragment;
import uk.obledex.morning.fragments.DrawerFragment;
import uk.obledex.morning.fragments.FullScreenFragment;
import uk.obledex.morning.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store address is kept without a scheme, so tests can prefix it with https or http to
     * match what the activity sends.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=uk.obledex.morning";
    private MainActivity activity;

    @Before
    public void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("uk.obledex.morning");
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
    }

    static void idle() {
        // Runs queued main-thread tasks and moves the looper clock forward by 500 ms, so delayed
        // tasks due within that time run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void select(int id) {
        NavigationView navigationView = activity.findViewById(R.id.navigationview);
        // Runs the menu item's action directly, without opening the drawer, and then idles so its
        // result is in place.
        navigationView.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_id);
    }

    private RecyclerView list() {
        // Works only while the frame holds a fragment whose root view is a RecyclerView, as with
        // HomeFragment and DrawerFragment.
        return (RecyclerView) shown().requireView();
    }

    private static void waitForPicture(ImageView imageView) throws InterruptedException {
        // Glide decodes off the main thread, so the test polls up to 100 times at 50 ms intervals,
        // about 5 s in all. It idles between tries so the finished load can be delivered.
        for (int i = 0; i < 100 && imageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(imageView.getDrawable());
    }

    @Test
    public void startShowsHomeWithItsEntryChecked() {
        NavigationView navigationView = activity.findViewById(R.id.navigationview);
        assertTrue(navigationView.getMenu().getItem(0).isChecked());
        assertEquals(R.id.nav_home, navigationView.getMenu().getItem(0).getItemId());
        assertTrue(shown() instanceof HomeFragment);
        assertNotNull(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void homeListsTheGalleriesAndOpensTheTappedOne() {
        RecyclerView list = list();
        String[] titles = activity.getResources().getStringArray(R.array.galleries);
        assertEquals(11, list.getAdapter().getItemCount());
        // Rows 0 and 2 sit below index 3 and row 3 sits at it, so the loop checks both
        // backgrounds: ic_menu_item before index 3 and ic_menuitem from index 3 on.
        for (int row : new int[]{0, 2, 3}) {
            View view = list.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(titles[row], ((TextView) view).getText().toString());
            int background = row < 3 ? R.drawable.ic_menu_item : R.drawable.ic_menuitem;
            assertEquals(background, shadowOf(view.getBackground()).getCreatedFromResId());
        }
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        // The tapped row index reaches the gallery fragment unchanged, as its POSITIONS argument.
        assertEquals(3, shown().requireArguments().getInt("POSITIONS"));
    }

    @Test
    public void everyGalleryEntryOpensItsIndex() {
        // Entry ids are listed by the gallery index each one must open. For example,
        // nav_galleryeleven opens index 0 and nav_galleryone opens index 3.
        int[] ids = {R.id.nav_galleryeleven, R.id.nav_gallerynine, R.id.nav_galleryten, R.id.nav_galleryone,
                R.id.nav_gallerytwo, R.id.nav_gallerythree, R.id.nav_galleryfour, R.id.nav_galleryfive,
                R.id.nav_gallerysix, R.id.nav_galleryseven, R.id.nav_galleryeight};
        for (int index = 0; index < ids.length; index++) {
            select(ids[index]);
            assertTrue(shown() instanceof DrawerFragment);
            assertEquals(index, shown().requireArguments().getInt("POSITIONS"));
        }
        // Each selection adds one back-stack entry, so the eleven selections leave eleven entries.
        assertEquals(ids.length, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void galleryShowsItsPicturesAndOpensOneFullScreen() throws InterruptedException {
        select(R.id.nav_galleryone);
        RecyclerView grid = list();
        // Gallery index 3 holds two addresses. Row 1 is the second one, whose address is checked
        // after the tap.
        assertEquals(2, grid.getAdapter().getItemCount());
        ImageView picture = (ImageView) grid.findViewHolderForAdapterPosition(1).itemView;
        waitForPicture(picture);

        picture.performClick();
        idle();
        assertTrue(shown() instanceof FullScreenFragment);
        assertEquals("file:///android_asset/gallery3_1.png", shown().requireArguments().getString("URL"));
        waitForPicture((ImageView) shown().requireView());

        // Back pops the full-screen entry and returns to the grid it was opened from.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof DrawerFragment);
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        select(R.id.nav_social_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://" + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToTheWebPageAndLaterDismisses() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws. Only the http
        // store page has a handler registered, and that page is the one the dialog's button is
        // expected to open.
        shadowOf(activity.getApplication()).checkActivities(true);

        select(R.id.nav_rate_us);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(R.style.DialogUp, dialog.getWindow().getAttributes().windowAnimations);
        dialog.findViewById(R.id.btnDialog).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The second dialog button closes the dialog. Idling lets the dismissal take effect before
        // the check.
        dialog.findViewById(R.id.btnDialogE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ourAppsOpensTheDeveloperPage() {
        select(R.id.nav_our_app);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", intent.getDataString());
    }

    @Test
    public void aboutIsShownAndBackLeavesIt() {
        select(R.id.nav_about);
        assertTrue(shown() instanceof DadMumFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void backClosesTheDrawerFirstThenLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so the drawer is fully open at once. Closing it through Back
        // still slides.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // No real frames are drawn, so each round runs looper work and then steps the drawer's
        // scroller by hand. Ten rounds are expected to finish the slide.
        for (int frame = 0; frame < 10; frame++) {
            idle(); // the closing slide moves on as the drawer draws
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With the drawer closed and only the home screen in the frame, Back has nothing to pop
        // and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
