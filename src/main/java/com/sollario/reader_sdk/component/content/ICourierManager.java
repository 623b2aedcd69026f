/*
 * Declares how objects are put into and read back out of Bundles and Intents under a tag. Each
 * method has an overload that adds a customArgument string. The obtain methods return Object, so
 * callers must cast the result.
 */
package com.sollario.reader_sdk.component.content;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public interface ICourierManager {
    Object obtainObjectFromBundle(Bundle bundle);
    Object obtainObjectFromIntent(Intent intent);
    void passObjectViaBundle(Bundle bundle, Object object, String tag);
    void passObjectViaIntent(Intent intent, Object object, String tag);
    Object obtainObjectFromBundle(Bundle bundle, String customArgument);
    Object obtainObjectFromIntent(Intent intent, String customArgument);
    void passObjectViaBundle(Bundle bundle, Object object, String tag, String customArgument);
    void passObjectViaIntent(Intent intent, Object object, String tag, String customArgument);
}
