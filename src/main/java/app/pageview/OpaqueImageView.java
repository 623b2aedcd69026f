/*
 * Image view that always reports itself opaque; PageView2 uses it for both the thumbnail and the
 * patch.
 */
package app.pageview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

class OpaqueImageView extends AppCompatImageView {
    public OpaqueImageView(Context pContext) {
        super(pContext);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }
}
