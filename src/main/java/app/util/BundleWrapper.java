package app.util;

import android.os.Bundle;

/**
 * A bundle read back from a parcel by BundleWrapperCreator.
 */
public final class BundleWrapper {
    final Bundle bundle;

    BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }
}
