package unnamed;

/**
 * A background the editor offers: the thumbnail its list shows and the full image a tap applies.
 */
public class BackgroundItem {

    private final int thumbResId;
    private final int imageResId;

    public BackgroundItem(int thumbResId, int imageResId) {
        this.thumbResId = thumbResId;
        this.imageResId = imageResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
