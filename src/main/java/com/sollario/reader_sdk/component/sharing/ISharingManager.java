package com.sollario.reader_sdk.component.sharing;

import android.content.Context;
import android.net.Uri;

/**
 * Shares text (and an image) through the system's share sheet.
 */
public interface ISharingManager {
    void share(Context context, String subject, String htmlContent, String textContent);

    void share(Context context, String subject, String htmlContent, String textContent, Uri image);

    /** As above, with the image given as the text of its uri. */
    void share(Context context, String subject, String htmlContent, String textContent, String imageUri);
}
