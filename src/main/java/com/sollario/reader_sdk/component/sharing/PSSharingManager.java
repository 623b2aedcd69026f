/*
 * Every share overload ends in the Uri form, which builds one ACTION_SEND intent and opens it
 * through the system chooser. A null or empty image string becomes a null Uri, so the share falls
 * back to a plain text share with no stream.
 */
package com.sollario.reader_sdk.component.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Starts the system's share sheet with a subject, the text (and its HTML form) and an image.
 */
public class PSSharingManager implements ISharingManager {
    @Override
    public void share(Context context, String subject, String htmlContent, String textContent) {
        share(context, subject, htmlContent, textContent, (Uri) null);
    }

    @Override
    public void share(Context context, String subject, String htmlContent, String textContent, String imageUri) {
        share(context, subject, htmlContent, textContent, TextUtils.isEmpty(imageUri) ? null : Uri.parse(imageUri));
    }

    @Override
    public void share(Context context, String subject, String htmlContent, String textContent, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(image != null ? "image/*" : "text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, textContent);
        // The HTML form is optional; an empty or null htmlContent leaves only the plain text
        // extra.
        if (!TextUtils.isEmpty(htmlContent)) {
            intent.putExtra(Intent.EXTRA_HTML_TEXT, htmlContent);
        }
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image);
            // Lets the receiving app read the image uri, such as a content uri, which it could not
            // open with its own permissions.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooser = Intent.createChooser(intent, subject);
        // Needed when the context is not an activity, such as the application context, which
        // cannot start an activity otherwise.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
