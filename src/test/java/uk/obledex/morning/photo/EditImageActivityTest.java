/*
 * One end-to-end test walks the photo editor from the main menu. It takes the intent MainActivity
 * starts for the photo entry and builds the editor from that intent. It then feeds in a generated
 * picture through a registered content URI. Picking, the empty-text refusal, drawing and saving
 * are all checked in order on the same bitmap. Native graphics mode lets bitmaps hold real pixels
 * that can be encoded, decoded and compared.
 */
package uk.obledex.morning.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import uk.obledex.morning.MainActivity;
import uk.obledex.morning.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageActivityTest {

    @Test
    public void pickedPictureGetsTheTextAndIsSaved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView navigationView = main.findViewById(R.id.navigationview);
        navigationView.getMenu().performIdentifierAction(R.id.nav_photo, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, started).setup().get();

        // A plain blue 200×200 picture, encoded to PNG so the editor decodes real image bytes.
        Bitmap original = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        original.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/blue.png");
        // The shadow content resolver answers openInputStream for this URI with these bytes.
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        editor.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivering the picker result by hand makes the editor decode the URI and show it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.edit_image)).getDrawable()).getBitmap();
        // The shown bitmap is the editor's working copy, so later checks on it see any drawing.
        assertTrue(shown.sameAs(original));

        editor.findViewById(R.id.btn_add_text).performClick();
        assertEquals("Type a text first", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the picture's pixels untouched.
        assertTrue(shown.sameAs(original));

        ((EditText) editor.findViewById(R.id.edit_text)).setText("Good morning");
        editor.findViewById(R.id.btn_add_text).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        // One file is expected, from the single save in this test.
        File[] saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals("Saved to " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
        // The decoded file differs from the blue original because the text was drawn before
        // saving.
        assertFalse(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(original));
    }
}
