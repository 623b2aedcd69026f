/*
 * Stand-in for PhotoDraweeView (me.relex:photodraweeview, not served): a Fresco image view that shows a photo
 * from a URI, whole, fitted inside the view as the library does. Called members only; the pinch-zoom of the
 * library is not reproduced.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
    private Uri photoUri;

    public PhotoDraweeView(Context context) {
        super(context);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void setPhotoUri(Uri uri) {
        photoUri = uri;
        setImageURI(uri);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
