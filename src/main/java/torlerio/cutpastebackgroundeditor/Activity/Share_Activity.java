package torlerio.cutpastebackgroundeditor.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import torlerio.cutpastebackgroundeditor.R;
import unnamed.AppData;

/**
 * Shows the image the editor saved and shares its JPEG with another app.
 */
public class Share_Activity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView saved = findViewById(R.id.saved_image);
        saved.setImageBitmap(AppData.savedBitmap);
        findViewById(R.id.share).setOnClickListener(this);
    }

    public void onClick(View v) {
        // Other apps read the file through the app's FileProvider, as a content:// Uri.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(AppData.savedImagePath));
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/jpeg");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Share image"));
    }
}
