/*
 * The pick button starts the system content picker, and its result arrives in showPicture, which
 * keeps a mutable copy in the bitmap field. addText draws onto that same bitmap in place. Texts
 * added one after another therefore pile up, and the ImageView, which shows the same object, only
 * needs redrawing. save writes whatever the bitmap holds at that moment. addText and save both
 * refuse to run until a picture has been picked.
 */
package uk.obledex.morning.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.obledex.morning.R;

/**
 * Picks a picture from the device, writes a typed text on it and saves the result as a PNG in
 * the app's Pictures folder.
 */
public class EditImageActivity extends AppCompatActivity {
    private ImageView imageView;
    private EditText editText;
    private Bitmap bitmap;

    /**
     * Registered in a field initializer so that it exists before the activity starts, as
     * registerForActivityResult requires. If the user cancels, the callback receives null.
     */
    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::showPicture);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        imageView = findViewById(R.id.edit_image);
        editText = findViewById(R.id.edit_text);
        findViewById(R.id.btn_pick).setOnClickListener(v -> pickImage.launch("image/*"));
        findViewById(R.id.btn_add_text).setOnClickListener(v -> addText());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void showPicture(Uri uri) {
        if (uri == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            if (picked == null) {
                toast("This picture can't be read");
                return;
            }
            // A decoded bitmap may be immutable, and a Canvas needs a mutable one, so a mutable
            // ARGB_8888 copy is kept as the working picture.
            bitmap = picked.copy(Bitmap.Config.ARGB_8888, true);
            imageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            toast("This picture can't be read");
        }
    }

    private void addText() {
        String text = editText.getText().toString().trim();
        if (bitmap == null) {
            toast("Pick a picture first");
        } else if (text.isEmpty()) {
            toast("Type a text first");
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setShadowLayer(4, 2, 2, Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            // Size and placement scale with the picture. For a 200×200 picture the text size is
            // 25, centred at x 100, with its baseline at y 180.
            paint.setTextSize(bitmap.getWidth() / 8f);
            new Canvas(bitmap).drawText(text, bitmap.getWidth() / 2f, bitmap.getHeight() * 0.9f, paint);
            // The bitmap is changed in place, so invalidating the view is enough to show the new
            // text.
            imageView.invalidate();
        }
    }

    private void save() {
        if (bitmap == null) {
            toast("Pick a picture first");
            return;
        }
        // Each save is named by the current time in milliseconds, inside the app's own external
        // Pictures folder.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "morning_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            toast("Saved to " + file.getPath());
        } catch (IOException e) {
            toast("The picture can't be saved");
        }
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
