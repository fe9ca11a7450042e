/*
 * Runs the editing screen, where a cut-out image is combined inside the mainframe layout with a
 * chosen background, colour effects, picture stickers and text stickers, then flattened to a JPEG.
 * onCreate wires every control to the single onClick dispatcher. That dispatcher switches the
 * bottom panels through btnopensetup, applies ImageEffects filters to crop_image, or adds
 * StickerImageView children to mainframe. Each sticker gets a random id kept in stickerViewIds so
 * hideStickerControls can find it again. Images arrive through static fields of the cropping and
 * text screens and leave through AppData. Saving draws mainframe into a bitmap, writes it under
 * DCIM, then opens Share_Activity and shows an interstitial ad if one has loaded.
 */
package torlerio.cutpastebackgroundeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import torlerio.cutpastebackgroundeditor.R;
import torlerio.cutpastebackgroundeditor.Subfile.HorizontalListView;
import torlerio.cutpastebackgroundeditor.TextStickerDemo.DemoStickerView;
import torlerio.cutpastebackgroundeditor.TextStickerDemo.StickerImageView;
import torlerio.cutpastebackgroundeditor.TextStickerDemo.TextDemoActivity;

import unnamed.AppData;
import unnamed.BackgroundAdapter;
import unnamed.BackgroundItem;
import unnamed.ImageEffects;
import unnamed.ImageTouchListener;
import unnamed.StickerAdapter;

public class Editing_Activity extends AppCompatActivity implements View.OnClickListener {

    public ImageView back, check, crop_image, background_image;
    /**
     * Effect thumbnails. In onCreate each one gets its own ImageEffects filter as a preview, and a
     * click on it applies the same filter to crop_image; original is paired with applyOriginal the
     * same way.
     */
    public ImageView closelist, effect1, effect2, effect3, effect4, effect5, effect6, effect7, effect8, effect9, effect10, effect11
            , effect12, effect13, effect14, effect15, effect16, effect17, effect18, effect19, original, effect20, effect21, effect22;
    /**
     * Toolbar buttons for the four panels, plus listlin, the panel container that btnopensetup
     * hides and each panel case shows again.
     */
    public LinearLayout bgll, effectll, textll, stickerll, listlin;
    public FrameLayout mainframe;
    public HorizontalListView bglist, stickerlist;
    public HorizontalScrollView effectHL;
    /**
     * Ids of every sticker added to mainframe, appended by addNewSticker and by the sticker list
     * click. Entries are only ever added, so hideStickerControls looks each one up and skips any
     * id that no longer resolves to a StickerImageView.
     */
    public ArrayList<Integer> stickerViewIds = new ArrayList<Integer>();
    public InterstitialAd interstitialAd;
    /**
     * Rebuilt each time its panel opens; positions in the list adapters index straight into these
     * two lists.
     */
    public ArrayList<BackgroundItem> bgList;
    public ArrayList<Integer> allSticker;
    /**
     * Hold only the most recently added sticker; every add overwrites them.
     */
    public StickerImageView currentSticker;
    public Integer iconId;
    public int stickerId;
    public StickerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_);
        // createInterstitialAd must run and be stored first, because loadAd calls loadAd on the
        // interstitialAd field.
        interstitialAd = createInterstitialAd();
        loadAd();
        check = findViewById(R.id.save);
        bgll = findViewById(R.id.background);
        effectll = findViewById(R.id.effect);
        textll = findViewById(R.id.text);
        stickerll = findViewById(R.id.stickers);
        back = findViewById(R.id.back);
        closelist = findViewById(R.id.closelist);
        listlin = findViewById(R.id.listlin);
        mainframe = findViewById(R.id.mainframe);
        effect1 = findViewById(R.id.ef1);
        effect2 = findViewById(R.id.ef2);
        effect3 = findViewById(R.id.ef3);
        effect4 = findViewById(R.id.ef4);
        effect5 = findViewById(R.id.ef5);
        effect6 = findViewById(R.id.ef6);
        effect7 = findViewById(R.id.ef7);
        effect8 = findViewById(R.id.ef8);
        effect9 = findViewById(R.id.ef9);
        effect10 = findViewById(R.id.ef10);
        effect11 = findViewById(R.id.ef11);
        effect12 = findViewById(R.id.ef12);
        effect13 = findViewById(R.id.ef13);
        effect14 = findViewById(R.id.ef14);
        effect15 = findViewById(R.id.ef15);
        effect16 = findViewById(R.id.ef16);
        effect17 = findViewById(R.id.ef17);
        effect18 = findViewById(R.id.ef18);
        effect19 = findViewById(R.id.ef19);
        effect20 = findViewById(R.id.ef20);
        effect21 = findViewById(R.id.ef21);
        effect22 = findViewById(R.id.ef22);
        bglist = findViewById(R.id.bglist);
        stickerlist = findViewById(R.id.stickerlist);
        effectHL = findViewById(R.id.HL_Effact);
        background_image = findViewById(R.id.backgroundimage);
        crop_image = findViewById(R.id.crop_image);
        // Reads the static bitmap left by Erase_Crop_Activity, so that field must be set before
        // this screen starts.
        crop_image.setImageBitmap(Erase_Crop_Activity.croppedBitmap);
        crop_image.setOnTouchListener(new ImageTouchListener());

        back.setOnClickListener(this);
        bgll.setOnClickListener(this);
        effectll.setOnClickListener(this);
        textll.setOnClickListener(this);
        stickerll.setOnClickListener(this);
        check.setOnClickListener(this);
        closelist.setOnClickListener(this);
        mainframe.setOnClickListener(this);
        effect1.setOnClickListener(this);
        effect2.setOnClickListener(this);
        effect3.setOnClickListener(this);
        effect4.setOnClickListener(this);
        effect5.setOnClickListener(this);
        effect6.setOnClickListener(this);
        effect7.setOnClickListener(this);
        effect8.setOnClickListener(this);
        effect9.setOnClickListener(this);
        effect10.setOnClickListener(this);
        effect11.setOnClickListener(this);
        effect12.setOnClickListener(this);
        effect13.setOnClickListener(this);
        effect14.setOnClickListener(this);
        effect15.setOnClickListener(this);
        effect16.setOnClickListener(this);
        effect17.setOnClickListener(this);
        effect18.setOnClickListener(this);
        effect19.setOnClickListener(this);
        effect20.setOnClickListener(this);
        effect21.setOnClickListener(this);
        effect22.setOnClickListener(this);

        original = findViewById(R.id.ef_original);
        original.setOnClickListener(this);

        // Each thumbnail previews its own filter, using the same ImageEffects call that onClick
        // later applies to crop_image.
        ImageEffects.applyOriginal(original);
        ImageEffects.applyEffect1(effect1);
        ImageEffects.applyEffect2(effect2);
        ImageEffects.applyEffect3(effect3);
        ImageEffects.applyEffect4(effect4);
        ImageEffects.applyEffect5(effect5);
        ImageEffects.applyEffect6(effect6);
        ImageEffects.applyEffect7(effect7);
        ImageEffects.applyEffect8(effect8);
        ImageEffects.applyEffect9(effect9);
        ImageEffects.applyEffect10(effect10);
        ImageEffects.applyEffect11(effect11);
        ImageEffects.applyEffect12(effect12);
        ImageEffects.applyEffect13(effect13);
        ImageEffects.applyEffect14(effect14);
        ImageEffects.applyEffect15(effect15);
        ImageEffects.applyEffect16(effect16);
        ImageEffects.applyEffect17(effect17);
        ImageEffects.applyEffect18(effect18);
        ImageEffects.applyEffect19(effect19);
        ImageEffects.applyEffect20(effect20);
        ImageEffects.applyEffect21(effect21);
        ImageEffects.applyEffect22(effect22);

    }

    /**
     * Passed to every sticker. When any sticker reports a touch, the controls of all stickers are
     * hidden; a click that follows then turns the clicked sticker's controls back on through its
     * click listener.
     */
    public DemoStickerView.StickerListener stickerListener = new DemoStickerView.StickerListener() {

        public void onStickerTouched() {
            hideStickerControls();
        }
    };

    /**
     * Hides the control items of each recorded sticker still found in mainframe. An id with no
     * matching view gives null, which fails the instanceof check and is skipped.
     */
    public final void hideStickerControls() {
        for (int i = 0; i < stickerViewIds.size(); ++i) {
            View view = mainframe.findViewById(stickerViewIds.get(i));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the request code passed to startActivityForResult for the text editor, so a
        // sticker is added only when that editor returns successfully.
        if (resultCode == RESULT_OK && requestCode == 100) {
            addNewSticker();
        }
    }

    /**
     * Turns the bitmap that TextDemoActivity leaves in its static textBitmap into a new sticker.
     * It gets a random id made positive, the id is recorded, and the sticker is added above
     * mainframe's existing children.
     */
    public final void addNewSticker() {
        currentSticker = new StickerImageView(Editing_Activity.this, stickerListener);
        currentSticker.setImageBitmap(TextDemoActivity.textBitmap);
        Random r = new Random();
        stickerId = r.nextInt();
        // flip a negative random id to its positive counterpart
        if (stickerId < 0) {
            // Worked example: -7 - (-7 * 2) = -7 + 14 = 7.
            stickerId = stickerId - stickerId * 2;
        }
        currentSticker.setId(stickerId);
        // Recorded so hideStickerControls can find this view later through mainframe.findViewById.
        stickerViewIds.add(stickerId);
        // A click shows this sticker's control items. stickerListener, btnopensetup or a click on
        // mainframe hide them again.
        currentSticker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((StickerImageView) view).setControlItemsHidden(false);
            }
        });
        mainframe.addView(currentSticker);
    }


    /**
     * Builds the 18 sticker drawable ids in display order. StickerAdapter receives this list, and
     * the item listener maps a clicked position back to the same index.
     */
    public final void getallstick() {
        allSticker = new ArrayList<>();
        allSticker.add(R.drawable.s1);
        allSticker.add(R.drawable.s2);
        allSticker.add(R.drawable.s3);
        allSticker.add(R.drawable.s4);
        allSticker.add(R.drawable.s5);
        allSticker.add(R.drawable.s6);
        allSticker.add(R.drawable.s7);
        allSticker.add(R.drawable.s8);
        allSticker.add(R.drawable.s9);
        allSticker.add(R.drawable.s10);
        allSticker.add(R.drawable.s11);
        allSticker.add(R.drawable.s12);
        allSticker.add(R.drawable.s13);
        allSticker.add(R.drawable.s14);
        allSticker.add(R.drawable.s15);
        allSticker.add(R.drawable.s16);
        allSticker.add(R.drawable.s17);
        allSticker.add(R.drawable.s18);
    }

    /**
     * Returns the editor to its no-panel state: the container and all three pickers are gone and
     * every sticker's controls are hidden. Each toolbar case calls this first and then shows only
     * the views it needs, so two panels never show at once.
     */
    public void btnopensetup() {
        listlin.setVisibility(View.GONE);
        bglist.setVisibility(View.GONE);
        stickerlist.setVisibility(View.GONE);
        effectHL.setVisibility(View.GONE);
        hideStickerControls();
    }

    @Override
    public void onBackPressed() {
        // Back always opens a fresh MainActivity and closes this editor rather than returning to
        // whatever screen came before.
        Intent i = new Intent(Editing_Activity.this, MainActivity.class);
        startActivity(i);
        finish();

        super.onBackPressed();
    }

    /**
     * Draws v and its children into a new ARGB_8888 bitmap of v's current size. v must already be
     * laid out, since Bitmap.createBitmap throws IllegalArgumentException for a zero width or
     * height.
     */
    public final Bitmap getbitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public void onClick(View v) {

        Intent i;

        // One dispatcher serves every registered view; an id not matched by a case does nothing.
        switch (v.getId()) {

            case R.id.text:
                btnopensetup();
                hideStickerControls();
                i = new Intent(Editing_Activity.this, TextDemoActivity.class);
                // Request code 100 matches the check in onActivityResult, which then adds the
                // returned text as a sticker.
                startActivityForResult(i, 100);
                break;
            case R.id.stickers:
                btnopensetup();
                listlin.setVisibility(View.VISIBLE);
                stickerlist.setVisibility(View.VISIBLE);
                // The sticker list, a fresh adapter and a fresh item listener are built every time
                // this panel opens.
                getallstick();
                adapter = new StickerAdapter(Editing_Activity.this, allSticker);
                stickerlist.setAdapter(adapter);
                stickerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Same steps as addNewSticker, but the image is the drawable at the
                        // clicked position instead of the text bitmap.
                        currentSticker = new StickerImageView(Editing_Activity.this, stickerListener);
                        iconId = allSticker.get(position);
                        currentSticker.setImageResource(iconId);
                        Random r = new Random();
                        stickerId = r.nextInt();
                        if (stickerId < 0) {
                            stickerId = stickerId - stickerId * 2;
                        }
                        currentSticker.setId(stickerId);
                        stickerViewIds.add(stickerId);
                        currentSticker.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                ((StickerImageView) view).setControlItemsHidden(false);
                            }
                        });
                        mainframe.addView(currentSticker);
                    }
                });
                break;
            case R.id.background:
                btnopensetup();
                listlin.setVisibility(View.VISIBLE);
                bglist.setVisibility(View.VISIBLE);
                setbackimage();
                break;
            case R.id.save:
                // Hiding panels and sticker controls first keeps the sticker control items out of
                // the snapshot of mainframe taken next.
                btnopensetup();
                // AppData.savedBitmap is assigned before the write, so it holds the snapshot even
                // when saving fails. On failure the break keeps the user on this screen with the
                // failure toast.
                if (!saveBitmapToExternalId(AppData.savedBitmap = getbitmap(mainframe))) {
                    break;
                }
                Intent i1 = new Intent(Editing_Activity.this, Share_Activity.class);
                // NEW_TASK with CLEAR_TASK starts Share_Activity as the root of a cleared task, so
                // back from it does not return to this editor.
                i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i1);
                // The ad appears only if one has already loaded; finish then closes this editor.
                showAdIfReady();
                finish();
                break;
            case R.id.closelist:
                btnopensetup();
                break;
            case R.id.back:
                i = new Intent(Editing_Activity.this, MainActivity.class);
                startActivity(i);
                finish();
                break;
            // A tap on the empty frame hides the controls of all stickers.
            case R.id.mainframe:
                hideStickerControls();
                break;
            case R.id.ef_original:
                ImageEffects.applyOriginal(crop_image);
                break;
            case R.id.ef1:
                ImageEffects.applyEffect1(crop_image);
                break;
            case R.id.ef2:
                ImageEffects.applyEffect2(crop_image);
                break;
            case R.id.ef3:
                ImageEffects.applyEffect3(crop_image);
                break;
            case R.id.ef4:
                ImageEffects.applyEffect4(crop_image);
                break;
            case R.id.ef5:
                ImageEffects.applyEffect5(crop_image);
                break;
            case R.id.ef6:
                ImageEffects.applyEffect6(crop_image);
                break;
            case R.id.ef7:
                ImageEffects.applyEffect7(crop_image);
                break;
            case R.id.ef8:
                ImageEffects.applyEffect8(crop_image);
                break;
            case R.id.ef9:
                ImageEffects.applyEffect9(crop_image);
                break;
            case R.id.ef10:
                ImageEffects.applyEffect10(crop_image);
                break;
            case R.id.ef11:
                ImageEffects.applyEffect11(crop_image);
                break;
            case R.id.ef12:
                ImageEffects.applyEffect12(crop_image);
                break;
            case R.id.ef13:
                ImageEffects.applyEffect13(crop_image);
                break;
            case R.id.ef14:
                ImageEffects.applyEffect14(crop_image);
                break;
            case R.id.ef15:
                ImageEffects.applyEffect15(crop_image);
                break;
            case R.id.ef16:
                ImageEffects.applyEffect16(crop_image);
                break;

            case R.id.ef17:
                ImageEffects.applyEffect17(crop_image);
                break;
            case R.id.ef18:
                ImageEffects.applyEffect18(crop_image);
                break;

            case R.id.ef19:
                ImageEffects.applyEffect19(crop_image);
                break;
            case R.id.ef20:
                ImageEffects.applyEffect20(crop_image);
                break;

            case R.id.ef21:
                ImageEffects.applyEffect21(crop_image);
                break;
            case R.id.ef22:
                ImageEffects.applyEffect22(crop_image);
                break;

            // Only reveals the thumbnail strip; a filter is applied when a thumbnail is clicked.
            case R.id.effect:
                btnopensetup();
                listlin.setVisibility(View.VISIBLE);
                effectHL.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills bgList with 16 items, each holding two drawable ids, and binds it to bglist. A click
     * puts the item's getImageResId drawable on background_image, replacing the previous pick.
     */
    public final void setbackimage() {
        bgList = new ArrayList<>();
        bgList.add(new BackgroundItem(R.drawable.tm_bg_1, R.drawable.bg_1));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_2, R.drawable.bg_2));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_3, R.drawable.bg_3));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_4, R.drawable.bg_4));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_5, R.drawable.bg_5));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_6, R.drawable.bg_6));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_7, R.drawable.bg_7));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_8, R.drawable.bg_8));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_9, R.drawable.bg_9));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_10, R.drawable.bg_10));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_11, R.drawable.bg_11));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_12, R.drawable.bg_12));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_13, R.drawable.bg_13));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_14, R.drawable.bg_14));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_15, R.drawable.bg_15));
        bgList.add(new BackgroundItem(R.drawable.tm_bg_16, R.drawable.bg_16));

        BackgroundAdapter mAdapter = new BackgroundAdapter(Editing_Activity.this,bgList);
        bglist.setAdapter(mAdapter);
        bglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parents, View view,
                                    int position, long id) {
                int resId = bgList.get(position).getImageResId();
                background_image.setImageResource(resId);
            }
        });
    }

    /**
     * Writes b as a quality-100 JPEG into AppData.folderName under the public DCIM directory,
     * named by the current time down to the second, then asks the media scanner to index it.
     * Returns true on success, or false with a toast on any exception.
     */
    public final boolean saveBitmapToExternalId(Bitmap b) {
        File mainpathofstorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());
        File f = new File(mainpathofstorage.getAbsolutePath() + "/" + AppData.folderName);
        // The mkdirs result is not checked. If the folder cannot be made, opening the stream
        // throws and the catch returns false.
        f.mkdirs();
        // Two saves within the same second produce the same name, and FileOutputStream then
        // overwrites the earlier file.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String s = fileName + ".jpeg";
        File file = new File(f, s);
        file.renameTo(file);
        String completePath = "file://" + mainpathofstorage.getAbsolutePath() + "/" + AppData.folderName + "/" + s;
        AppData.savedImagePath = mainpathofstorage.getAbsolutePath() + "/" + AppData.folderName + "/" + s;
        // try-with-resources closes the stream even when compress or flush throws, and any such
        // exception lands in the catch below.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(completePath)));
            Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Builds the interstitial with the ad unit id from string resources but does not load it, so
     * loadAd must follow. Closing an ad starts loading the next one, so a later save can show
     * another.
     */
    public InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }
        });

        return interstitialAd;
    }

    /**
     * Does nothing when no ad has finished loading, so saving and navigation never wait for an ad.
     */
    public final void showAdIfReady() {
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * Builds a default request each time and loads it into the interstitialAd field, which must
     * already be assigned.
     */
    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


}
