/*
 * Lets the user pick one photo with the system content picker, decode it, and hand it to the
 * editor. onClick sends the ACTION_GET_CONTENT request. onActivityResult then opens the chosen
 * Uri, decodes it, stores the bitmap in Erase_Crop_Activity.croppedBitmap and starts
 * Editing_Activity. A cancelled pick or a result without data returns at once.
 */
package torlerio.cutpastebackgroundeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

import torlerio.cutpastebackgroundeditor.R;

/**
 * Launcher screen. Its one control picks a photo; the decoded photo becomes
 * Erase_Crop_Activity.croppedBitmap and the editor opens.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.pick).setOnClickListener(this);
    }

    public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        // onActivityResult checks the result code and the data but not this request code 1.
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap b = BitmapFactory.decodeStream(in);
            // The stream is closed before the null check, so an undecodable pick still releases
            // it.
            in.close();
            // A pick that is not an image decodes to null and opens nothing.
            if (b != null) {
                // Editing_Activity gets the photo through this static field, not through intent
                // extras, so the field must be set before the start.
                Erase_Crop_Activity.croppedBitmap = b;
                startActivity(new Intent(MainActivity.this, Editing_Activity.class));
            }
        } catch (Exception e) {
            // A failure to open or read the Uri is only logged, and the picker screen stays open.
            e.printStackTrace();
        }
    }
}
