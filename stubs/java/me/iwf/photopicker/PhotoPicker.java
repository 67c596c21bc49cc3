/* Stand-in for the PhotoPicker library (me.iwf.photopicker), which no registry serves: a small working picker that lists images on the device and returns the ticked paths. */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/** Entry point: configure with {@link #builder()}, then start the picker for a result. */
public class PhotoPicker {

    /** Result extra: ArrayList<String> of the chosen file paths. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    /** Collects the picker settings. */
    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private boolean showGif;

        PhotoPickerBuilder() {
        }

        /** Most photos that may be ticked in one pick. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** Accepted for compatibility; this picker offers no camera entry. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** Whether .gif files are listed too. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        /** Accepted for compatibility; this picker has no preview screen. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /** Opens {@link PhotoPickerActivity}; the result reaches activity.onActivityResult. */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
