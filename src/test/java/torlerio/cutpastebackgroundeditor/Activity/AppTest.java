/*
 * Runs the app's screens in a local Android test environment and checks the path from picking a
 * photo, through editing, to saving and sharing. Each test gets a fresh Editing_Activity built
 * over a blank 40 by 30 photo placed in Erase_Crop_Activity.croppedBitmap beforehand. Helpers
 * drive touches, list taps, photo picks and saves, then drain the main looper so work posted by
 * the views runs before the assertions. Shown pixels, colour-matrix strings and started intents
 * are compared against what the user would see.
 */
package torlerio.cutpastebackgroundeditor.Activity;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import torlerio.cutpastebackgroundeditor.R;
import torlerio.cutpastebackgroundeditor.TextStickerDemo.StickerImageView;
import torlerio.cutpastebackgroundeditor.TextStickerDemo.TextDemoActivity;
import unnamed.AppData;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    Editing_Activity activity;

    @Before
    public void open() {
        // The photo must be set before the editor is built, because the editor shows this exact
        // bitmap.
        Erase_Crop_Activity.croppedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(Editing_Activity.class).setup().get();
    }

    static void idle() {
        // Runs everything queued on the main thread, so posted work finishes before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches v at (x, y) and drags the finger by (dx, dy); a drag by 0 is a tap. */
    static void touch(View v, float x, float y, float dx, float dy) {
        // All three events go straight to v with times of 0, and the one move carries the whole
        // drag, so listeners see a single delta of (dx, dy).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    static void tapItem(ViewGroup list, int index) {
        // The tap falls 5 px inside the item's left edge and 5 px below the list's top, so it
        // lands on that child.
        touch(list, list.getChildAt(index).getLeft() + 5, 5, 0, 0);
    }

    static Bitmap bitmap(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    void assertShows(int resId, View view) {
        // Compares one pixel at (20, 20), so both images must be at least 21 pixels wide and high.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), resId).getPixel(20, 20), bitmap(view).getPixel(20, 20));
    }

    static String matrix(ImageView view) {
        // Copies the view's filter matrix into m and prints its 20 values, so two filters compare
        // as strings; the view must carry a ColorMatrixColorFilter.
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }

    StickerImageView addSticker(int index) {
        // Opens the sticker panel and taps item index. The newest sticker is the view whose id was
        // added last to stickerViewIds.
        activity.stickerll.performClick();
        idle();
        tapItem(activity.stickerlist, index);
        return activity.mainframe.findViewById(activity.stickerViewIds.get(activity.stickerViewIds.size() - 1));
    }

    /** Picks a photo served with the given bytes and returns what the pick opened. */
    static Intent pick(int resultCode, byte[] photo) {
        // A fresh MainActivity each call, so the next started activity belongs to this pick alone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pick).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        Uri uri = Uri.parse("content://photos/1");
        // The content resolver serves photo for this Uri, which the pick result then carries.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadow.receiveResult(request, resultCode, new Intent().setData(uri));
        // Null when the pick started nothing.
        return shadow.getNextStartedActivity();
    }

    @Test
    public void pickedPhotoOpensEditor() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 7 by 5 PNG; a width of 7 afterwards shows that croppedBitmap now holds the pick,
        // not the 40 by 30 bitmap from open.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertEquals(Editing_Activity.class.getName(), pick(Activity.RESULT_OK, png.toByteArray()).getComponent().getClassName());
        assertEquals(7, Erase_Crop_Activity.croppedBitmap.getWidth());
        assertNull(pick(Activity.RESULT_CANCELED, png.toByteArray()));
        // With invalid image data disallowed, the three bytes decode to null, so nothing opens.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(pick(Activity.RESULT_OK, new byte[]{1, 2, 3}));
    }

    @Test
    public void opensWithPhotoAndEffectPreviews() {
        assertSame(Erase_Crop_Activity.croppedBitmap, bitmap(activity.crop_image));
        assertEquals(View.GONE, activity.listlin.getVisibility());
        assertNull(activity.original.getColorFilter());
        Set<String> previews = new HashSet<>();
        // Looks up the previews ef1 to ef22 by id name; 22 distinct matrix strings means every
        // preview carries a different filter.
        for (int n = 1; n <= 22; n++) {
            previews.add(matrix(activity.findViewById(activity.getResources().getIdentifier("ef" + n, "id", activity.getPackageName()))));
        }
        assertEquals(22, previews.size());
    }

    @Test
    public void dragMovesPhoto() {
        float x = activity.crop_image.getX(), y = activity.crop_image.getY();
        // Dragging from (5, 5) by (30, 20) must move the photo by exactly that.
        touch(activity.crop_image, 5, 5, 30, 20);
        assertEquals(x + 30, activity.crop_image.getX(), 0.01);
        assertEquals(y + 20, activity.crop_image.getY(), 0.01);
    }

    @Test
    public void backgroundTapSetsImage() {
        activity.bgll.performClick();
        idle();
        // Sixteen backgrounds are listed; tapping index 1 must show bg_2.
        assertEquals(16, activity.bglist.getCount());
        tapItem(activity.bglist, 1);
        assertShows(R.drawable.bg_2, activity.background_image);
    }

    @Test
    public void effectsApplyAndOriginalClears() {
        activity.effectll.performClick();
        assertEquals(View.VISIBLE, activity.effectHL.getVisibility());
        // A preview click copies its matrix onto the photo, and the next click replaces it instead
        // of combining with it.
        activity.effect3.performClick();
        assertEquals(matrix(activity.effect3), matrix(activity.crop_image));
        activity.effect4.performClick();
        assertEquals(matrix(activity.effect4), matrix(activity.crop_image));
        activity.original.performClick();
        assertNull(activity.crop_image.getColorFilter());
    }

    @Test
    public void stickerFromListIsPlaced() {
        StickerImageView sticker = addSticker(1);
        // The list holds 18 stickers; item 1 must show drawable s2 and be placed in mainframe.
        assertEquals(18, activity.stickerlist.getCount());
        assertSame(activity.mainframe, sticker.getParent());
        assertShows(R.drawable.s2, sticker.getChildAt(0));
    }

    @Test
    public void textStickerAddedOnlyWhenEditorReturnsText() {
        activity.textll.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TextDemoActivity.class.getName(), started.getComponent().getClassName());
        TextDemoActivity editor = Robolectric.buildActivity(TextDemoActivity.class, started).setup().get();
        // The first done click with empty text must leave the editor open.
        editor.findViewById(R.id.done).performClick();
        assertFalse(editor.isFinishing());
        editor.input.setText("Hi");
        editor.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // A cancelled result adds nothing, so mainframe keeps its two children.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(2, activity.mainframe.getChildCount());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        // An OK result appends a sticker showing textBitmap; the first such sticker lands at index
        // 2.
        assertSame(TextDemoActivity.textBitmap, bitmap(((ViewGroup) activity.mainframe.getChildAt(2)).getChildAt(0)));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        StickerImageView older = (StickerImageView) activity.mainframe.getChildAt(2);
        // After a second text sticker is added, tapping the older one must still show its handles.
        touch(older, 80, 80, 0, 0);
        assertEquals(View.VISIBLE, older.deleteHandle.getVisibility());
    }

    @Test
    public void stickerHandlesFollowTouches() {
        StickerImageView older = addSticker(0), newer = addSticker(1);
        // A tap at (80, 80) with no movement is a click: it shows the tapped sticker's handles and
        // hides the other's.
        touch(older, 80, 80, 0, 0);
        assertEquals(View.VISIBLE, older.deleteHandle.getVisibility());
        assertEquals(View.GONE, newer.deleteHandle.getVisibility());
        // A click on the frame must hide older's handles.
        activity.mainframe.performClick();
        assertEquals(View.GONE, older.resizeHandle.getVisibility());
        float x = older.getX();
        // A 40 px drag on the body moves the sticker by 40.
        touch(older, 80, 80, 40, 0);
        assertEquals(x + 40, older.getX(), 0.01);
        older.setControlItemsHidden(false);
        int width = older.getWidth();
        // A 30 px drag of the resize handle must add 30 to the width; 30 only grows it, so the
        // twice-the-handle floor does not apply.
        touch(older.resizeHandle, 5, 5, 30, 0);
        assertEquals(width + 30, older.getLayoutParams().width);
        // A tap on the delete handle must detach the sticker from its parent.
        touch(older.deleteHandle, 5, 5, 0, 0);
        assertNull(older.getParent());
    }

    @Test
    public void closelistClosesPanel() {
        activity.stickerll.performClick();
        // closelist must hide both the panel and the sticker list inside it.
        activity.closelist.performClick();
        assertEquals(View.GONE, activity.listlin.getVisibility());
        assertEquals(View.GONE, activity.stickerlist.getVisibility());
    }

    static void assertOpensMain(Editing_Activity editor) {
        // Leaving the editor opens MainActivity and finishes the editor.
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backButtonAndSystemBackOpenMain() {
        activity.back.performClick();
        assertOpensMain(activity);
        Editing_Activity other = Robolectric.buildActivity(Editing_Activity.class).setup().get();
        // System back is checked on a second editor, because the first one has already finished.
        other.onBackPressed();
        assertOpensMain(other);
    }

    Intent save() {
        // Clicking check saves; the result is the next started activity, or null if none started.
        activity.check.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void saveWritesJpegAndOpensShare() throws Exception {
        Intent share = save();
        File file = new File(AppData.savedImagePath);
        // The JPEG must land in DCIM/folderName; a JPEG file starts with the bytes FF D8, so byte
        // 1 checks the format.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppData.folderName), file.getParentFile());
        assertEquals((byte) 0xD8, Files.readAllBytes(file.toPath())[1]);
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
        assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        // Share opens in a new task that clears the editor's task, and the editor finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, share.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveStaysInEditor() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppData.folderName);
        // A plain file at the folder's path blocks creating the folder, so the save fails.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // A failed save starts nothing, shows "Image not saved" and keeps the editor open.
        assertNull(save());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareScreenSendsSavedJpeg() throws Exception {
        // The share screen is built from the intent the save started and must show
        // AppData.savedBitmap.
        Share_Activity screen = Robolectric.buildActivity(Share_Activity.class, save()).setup().get();
        assertSame(AppData.savedBitmap, bitmap(screen.findViewById(R.id.saved_image)));
        screen.findViewById(R.id.share).performClick();
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri must resolve to the saved file: its available byte count must equal the
        // file's length.
        assertEquals(new File(AppData.savedImagePath).length(), screen.getContentResolver().openInputStream(uri).available());
    }

    @Test
    public void adShownOnSaveOnlyOnceLoaded() {
        // The editor has already requested an ad; the spy lets the test fake isLoaded and watch
        // show and loadAd.
        assertTrue(activity.interstitialAd.isLoading());
        InterstitialAd ad = activity.interstitialAd = spy(activity.interstitialAd);
        save();
        // While the ad is not loaded, saving must not show it.
        verify(ad, never()).show();
        doReturn(true).when(ad).isLoaded();
        save();
        verify(ad).show();
        // When the ad closes, the next one is requested.
        ad.getAdListener().onAdClosed();
        verify(ad).loadAd(any(AdRequest.class));
    }
}
