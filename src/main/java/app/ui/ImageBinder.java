/*
 * Points a Fresco SimpleDraweeView at an Image's link, using an auto-playing controller for GIFs
 * and a plain URI for any other format. A null image leaves the view untouched.
 */
package app.ui;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.content.model.Image;

public class ImageBinder {
	public static void loadImage(SimpleDraweeView view, Image image) {
		if (image == null) return;
		Uri uri = Uri.parse(image.getLink());

		// gifs are loaded through a controller, other images straight from the uri
		if (image.getFormat() != null && "gif".equals(image.getFormat().toLowerCase())) {
			view.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
		} else {
			view.setImageURI(uri);
		}
	}

	public static void loadImageWithAspect(SimpleDraweeView view, Image image, boolean setAspectRatio) {
		if (image == null) return;
		Uri uri = Uri.parse(image.getLink());
		if (setAspectRatio) {
			// The ratio is width over height, so 1600 by 900 gives about 1.78. A zero side skips
			// it, avoiding a division by zero.
			if (image.getWidth() != 0 && image.getHeight() != 0) {
				float ratio = (float)image.getWidth()/(float)image.getHeight();
				view.setAspectRatio(ratio);
			}
		}

		// gifs are loaded through a controller, other images straight from the uri
		if (image.getFormat() != null && "gif".equals(image.getFormat().toLowerCase())) {
			view.setController(Fresco.newDraweeControllerBuilder().setUri(uri)
					.setAutoPlayAnimations(true)
					.build());
		} else {
			view.setImageURI(uri);
		}
	}
}
