/*
 * Builds a fixed share request with ShareBuilder and sends it through the system chooser. The
 * builder collects the activity, MIME type, text, optional file Uri and chooser title. Its setters
 * may be called in any order and each returns the builder for chaining. build copies the values
 * into final fields, and shareBySystem turns them into one ACTION_SEND intent.
 */
package app.storage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a text, and a file when one is given, through the system share sheet.
 */
public final class ShareHelper {

    private final Activity activity;
    private final String contentType;
    private final String textContent;
    private final Uri shareFileUri;
    private final String title;

    /**
     * Copies each builder field once, so later setter calls on the same builder do not change a
     * helper that is already built.
     */
    private ShareHelper(ShareBuilder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        textContent = builder.textContent;
        shareFileUri = builder.shareFileUri;
        title = builder.title;
    }

    /**
     * Sends ACTION_SEND through a chooser; a shared file goes as EXTRA_STREAM with read permission.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_TEXT, textContent);
        // Without a file only the text is sent, and no read grant is added to the intent.
        if (shareFileUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class ShareBuilder {
        private final Activity activity;
        /**
         * Default type, used when setContentType is never called.
         */
        private String contentType = "text/plain";
        private String textContent;
        private Uri shareFileUri;
        private String title;

        public ShareBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ShareBuilder setTextContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public ShareBuilder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
