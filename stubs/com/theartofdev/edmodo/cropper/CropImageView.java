// Stand-in for the image cropper library's CropImageView (com.theartofdev.edmodo.cropper, not served on
// Maven Central): only the nested types the app names, the guideline mode and the crop result.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    private CropImageView() {
    }

    /** When the crop window's guidelines are drawn. */
    public enum Guidelines {
        /**
         * Only ON exists here; the library also has OFF and ON_TOUCH.
         */
        ON
    }

    /** Outcome of a crop: the written image, or the error that stopped it. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
