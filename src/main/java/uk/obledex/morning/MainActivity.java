/*
 * Hosts a single screen made of a toolbar, a navigation drawer and one container, framelayout_id,
 * into which fragments are swapped. Setup in onCreate runs in a fixed order: views are looked up,
 * the drawer toggle is wired, the first menu item is selected on a fresh start, and an in-app
 * review is requested. Every drawer tap goes through onNavigationItemSelected. Depending on the
 * item, it replaces the container's fragment, starts another activity or external intent, or shows
 * a bottom dialog, and most branches then close the drawer. The view and dialog fields are shared
 * between these methods.
 */
package uk.obledex.morning;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

import uk.obledex.morning.fragments.DadMumFragment;
import uk.obledex.morning.fragments.DrawerFragment;
import uk.obledex.morning.fragments.HomeFragment;
import uk.obledex.morning.photo.EditImageActivity;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private FrameLayout frameLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private static final String TAG = "MainActivity";

    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // initializeViews must run first, because toggleDrawer reads drawerLayout and toolbar and
        // initializeDefaultFragment reads navigationView, and all three stay null until it assigns
        // them.
        initializeViews();
        toggleDrawer();
        initializeDefaultFragment(savedInstanceState);
        // Runs on every onCreate, including when the activity is recreated, so the review request
        // is repeated each time.
        askRatings();

    }

    /**
     * Asks the Play In-App Review library for a review flow in two asynchronous steps:
     * requestReviewFlow fetches a ReviewInfo, and only when that task succeeds is the ReviewInfo
     * passed to launchReviewFlow with this activity as host.
     */
    void askRatings() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // A failed request is dropped silently; nothing is retried or shown to the user.
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }

    /**
     * Looks up the views from activity_main and installs the toolbar as the action bar;
     * registering this activity as the listener routes every drawer item tap to
     * onNavigationItemSelected.
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);
        // A single space instead of the app label, so once the toolbar becomes the action bar it
        // shows no visible title text.
        setTitle(" ");
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        frameLayout = findViewById(R.id.framelayout_id);
        navigationView = findViewById(R.id.navigationview);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Only on a fresh start is the first menu item checked and passed to the selection handler as
     * if tapped. When savedInstanceState is non-null, the fragment manager restores the previous
     * fragment, and replacing it here would discard that.
     */
    private void initializeDefaultFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // setChecked returns the same MenuItem, so the handler receives item 0 already
            // highlighted in the drawer.
            onNavigationItemSelected(navigationView.getMenu().getItem(0).setChecked(true));
        }
    }

    /**
     * Registering the toggle as a drawer listener lets it animate the toolbar icon as the drawer
     * slides, and syncState sets the icon to match the drawer's current open or closed state.
     */
    private void toggleDrawer() {
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it falls through to the default behaviour,
        // which pops the fragment back stack or finishes the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else
            super.onBackPressed();
    }

    /**
     * Each branch tests its own id and the ids are distinct, so at most one branch runs per tap.
     * Returning true in every case keeps the tapped item shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_home) {
            // Home is committed without addToBackStack, so Back does not undo this particular
            // replacement.
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_id, new HomeFragment()).commit();
            closeDrawer();
        }

        // Opens the photo editor as a separate activity; unlike the other branches, this one
        // leaves the drawer as it is.
        if (item.getItemId() == R.id.nav_photo) {
            Intent intent = new Intent(MainActivity.this, EditImageActivity.class);
            startActivity(intent);
        }
        // All gallery branches follow this pattern and differ only in the index. The index does
        // not match the number in the id: nav_galleryeleven gets 0, nav_gallerynine 1 and
        // nav_galleryten 2, then nav_galleryone through nav_galleryeight get 3 through 10, so for
        // example nav_galleryone maps to 3.
        if (item.getItemId() == R.id.nav_galleryeleven) {
            Fragment fragment = DrawerFragment.newInstance(0);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 0);
            // setArguments replaces whatever bundle newInstance attached, so the fragment receives
            // only the POSITIONS entry set just above. The same index is given in both places so
            // the two agree.
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            // Closing the drawer after the commit leaves the newly placed fragment visible.
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_gallerynine) {
            Fragment fragment = DrawerFragment.newInstance(1);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 1);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_galleryten) {
            Fragment fragment = DrawerFragment.newInstance(2);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 2);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_galleryone) {
            Fragment fragment = DrawerFragment.newInstance(3);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 3);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_gallerytwo) {
            Fragment fragment = DrawerFragment.newInstance(4);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 4);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_gallerythree) {
            Fragment fragment = DrawerFragment.newInstance(5);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 5);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_galleryfour) {
            Fragment fragment = DrawerFragment.newInstance(6);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 6);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_galleryfive) {
            Fragment fragment = DrawerFragment.newInstance(7);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 7);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_gallerysix) {
            Fragment fragment = DrawerFragment.newInstance(8);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 8);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_galleryseven) {
            Fragment fragment = DrawerFragment.newInstance(9);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 9);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        // Last gallery entry, with index 10. A new entry needs its own id branch here, using the
        // next index both in newInstance and in POSITIONS.
        if (item.getItemId() == R.id.nav_galleryeight) {
            Fragment fragment = DrawerFragment.newInstance(10);
            Bundle args = new Bundle();
            args.putInt("POSITIONS", 10);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                    .addToBackStack(null);
            fragmentTransaction.commit();
            closeDrawer();
        }
        if (item.getItemId() == R.id.nav_social_share) {

            // Shares a plain-text store link through ACTION_SEND. createChooser shows the app
            // picker on every tap instead of reusing a default target, and uses the given string
            // as the picker's title.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=uk.obledex.morning");
            startActivity(Intent.createChooser(sendIntent, "صباح الإبتسامة"));
            closeDrawer();
        }
        // Each tap builds a new dialog and overwrites both fields, so alertDialog always refers to
        // the latest one. The transparent background hides the dialog's own frame, so only the
        // inflated layout is visible. Together with bottom gravity and the DialogUp animation, the
        // dialog slides up from the bottom. The listeners can be attached after show because the
        // buttons belong to the inflated layout.
        if (item.getItemId() == R.id.nav_rate_us) {
            dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogLayout = layoutInflaterAndroid.inflate(R.layout.rate_layout, null);
            Button rateButton = dialogLayout.findViewById(R.id.btnDialog);
            Button dismissButton = dialogLayout.findViewById(R.id.btnDialogE);
            dialogBuilder.setView(dialogLayout);
            alertDialog = dialogBuilder.create();
            // These window settings are applied after create and before show, so they already hold
            // for the dialog's first appearance.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogUp;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setGravity(Gravity.BOTTOM);
            alertDialog.show();
            dismissButton.setOnClickListener(v -> alertDialog.dismiss());
            // Tapping Rate opens the store but leaves the dialog on screen; only the dismiss
            // button closes it.
            rateButton.setOnClickListener(v -> {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uk.obledex.morning")));
                } catch (ActivityNotFoundException anfe) {
                    // no store app available, open the store page in the browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=uk.obledex.morning")));

                }
            });
            closeDrawer();
        }

        if (item.getItemId() == R.id.nav_our_app) {
            // Opens the developer's store listing in whichever app handles that web address.
            Intent ourApp = new Intent(Intent.ACTION_VIEW);
            ourApp.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
            startActivity(ourApp);
            closeDrawer();
        }

        // The about screen is a fragment placed in the same container and, like the galleries, is
        // added to the back stack so Back returns from it.
        if (item.getItemId() == R.id.nav_about) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.framelayout_id, new DadMumFragment(), null).addToBackStack(null)
                    .commit();
            closeDrawer();
        }

        return true;
    }


    /**
     * Closes the drawer only when it is open, so calls made while it is closed, such as the
     * default selection at startup, do nothing.
     */
    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }


}
