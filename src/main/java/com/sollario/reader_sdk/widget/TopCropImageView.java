/*
 * Shows its drawable scaled to fill the whole view while keeping the image's top edge and
 * horizontal centre fixed, so overflow is cut from the sides or the bottom. The view runs in
 * matrix scale mode, and setupScaleMatrix rebuilds the matrix whenever the frame changes size or a
 * new image is set. It does so only after a first frame is known and while cropping is enabled;
 * errors go to ReaderManager instead of being thrown.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class TopCropImageView extends AppCompatImageView {

	private static final String TAG = TopCropImageView.class.getSimpleName();

	protected boolean enableCropping = true;
	/**
	 * Becomes true on the first frame change; until then the view size is not valid and no matrix
	 * is built.
	 */
	private boolean mHasFrame;
	private Matrix mMatrix;

	public TopCropImageView(Context context) {
		this(context, null, 0);
		init();
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init();
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void setupScaleMatrix(int viewWidth, int viewHeight) {
		try {
			if (enableCropping) {
				if (!mHasFrame) {
					// We didn't have a valid size yet.
					return;
				}

				Drawable drawable = getDrawable();
				if (drawable == null) {
					// Nothing to do
					return;
				}

				Matrix matrix = mMatrix;

				int drawableWidth = drawable.getIntrinsicWidth();
				int drawableHeight = drawable.getIntrinsicHeight();

				float scale;

				// Scale to cover the view, keeping the top edge aligned.
				scale = Math.max((float) viewHeight / (float) drawableHeight, (float) viewWidth / (float) drawableWidth);
				// Moves the drawable's centre to x=0, scales about the origin, then shifts it to
				// the view's centre. Example: a 100×200 drawable in a 300×300 view scales by
				// max(1.5, 3)=3 to 300×600, spans x 0 to 300, and only its top 300 px show.
				matrix.setTranslate(-drawableWidth / 2f, 0);
				matrix.postScale(scale, scale, 0, 0);
				matrix.postTranslate(viewWidth / 2f, 0);
				setImageMatrix(matrix);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	protected void init() {
		try {
			setScaleType(ScaleType.MATRIX);
			mHasFrame = false;
			mMatrix = new Matrix();
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	public void setCroppingEnabled(boolean shouldEnabled) {
		try {
			enableCropping = shouldEnabled;
			// Re-enabling keeps the known frame state and rebuilds the matrix for the current
			// size. Disabling leaves the current matrix in place.
			if (shouldEnabled) {
				// init clears mHasFrame and makes a fresh matrix, so the flag is saved around it;
				// otherwise the matrix would not be rebuilt until the next frame change.
				boolean hadFrame = mHasFrame;
				init();
				mHasFrame = hadFrame;
				setupScaleMatrix(getWidth(), getHeight());
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			mHasFrame = true;
			setupScaleMatrix(r - l, b - t);
		}
		return changed;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// If this runs while the superclass constructor is still going, field initializers have
		// not run yet, so enableCropping is still false and setupScaleMatrix returns without
		// touching mMatrix.
		super.setImageDrawable(drawable);
		setupScaleMatrix(getWidth(), getHeight());
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setupScaleMatrix(getWidth(), getHeight());
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		setupScaleMatrix(getWidth(), getHeight());
	}
}
