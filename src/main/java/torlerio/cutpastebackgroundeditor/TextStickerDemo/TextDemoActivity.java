/*
 * Renders the typed text as one white, shadowed line at 96 px into a bitmap sized to fit it. It
 * stores that bitmap in the static textBitmap and finishes with RESULT_OK, a result that carries
 * no data, so the caller reads the field. Empty text shows a toast and keeps the screen open.
 */
package torlerio.cutpastebackgroundeditor.TextStickerDemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import torlerio.cutpastebackgroundeditor.R;

/**
 * Text editor for text stickers: renders the typed text into textBitmap and returns RESULT_OK.
 * Leaving the screen returns no result.
 */
public class TextDemoActivity extends AppCompatActivity implements View.OnClickListener {

    public static Bitmap textBitmap;
    public EditText input;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        input = findViewById(R.id.text_input);
        findViewById(R.id.done).setOnClickListener(this);
    }

    public void onClick(View v) {
        String text = input.getText().toString();
        if (text.isEmpty()) {
            Toast.makeText(this, "Type a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        // White text with a dark shadow stays readable on any background.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(96);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        // Four pixels of padding on each side: the width adds 8 to the measured advance, and the
        // height adds 8 to ascent-to-descent.
        int width = (int) paint.measureText(text) + 8;
        int height = (int) (paint.descent() - paint.ascent()) + 8;
        textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ascent is negative, so a baseline at 4 - ascent puts the tallest glyph's top 4 px below
        // the top edge.
        new Canvas(textBitmap).drawText(text, 4, 4 - paint.ascent(), paint);
        setResult(RESULT_OK);
        finish();
    }
}
