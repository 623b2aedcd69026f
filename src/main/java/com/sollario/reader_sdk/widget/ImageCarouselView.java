/*
 * Shows a list of PageBrowserPage items as a horizontal, fixed-size RecyclerView whose cells come
 * from ImageCarouselAdapter. All wiring happens once in init. The layout manager sizes each item's
 * width from the view's height relative to the screen, capped by mMaxImageWidth, and lays out
 * extra items on both sides. A scroll listener reports the middle visible position to
 * OnMainImageChangedListener, and a decoration spaces the items. Public setters store a value and
 * pass it to the adapter. Exceptions in these paths are wrapped in ContentException and sent to
 * ReaderManager rather than thrown, and getters then fall back to an empty list or false.
 */
package com.sollario.reader_sdk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.adapter.ImageCarouselAdapter;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.OnMainImageChangedListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageBrowserPage;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageCarouselView extends RecyclerView {

	private static final String TAG = ImageCarouselView.class.getSimpleName();

	// Adapter
	private	ImageOptions		mImageOptions;
	private	ImageCarouselAdapter mImageCarouselAdapter;

	// Properties
	private	boolean				mAutoWidth;
	/**
	 * Starts true, becomes true when a drag begins and false once scrolling goes idle; settling
	 * leaves it unchanged, so a fling after a drag still counts as user scrolling while a smooth
	 * scroll started from idle stays false. Sent to the listener with every centre position.
	 */
	private volatile boolean					isUserScrolling = true;
	/**
	 * Cap on each item's width in pixels, where -1 means not yet computed; checkLayoutParams
	 * writes it and calculateExtraLayoutSpace reads it.
	 */
	private int					mMaxImageWidth = -1;
	/**
	 * mDividerMargin holds the offset dimension in pixels and is the unit for all item spacing in
	 * the decoration.
	 */
	private	int 				mCurrentPage = -1, mDividerMargin;
	private	boolean				mIsPopup = false, mUsePageDisplayName = false;

	// RecyclerView
	private LinearLayoutManager mLayoutManager;
	/**
	 * Snaps its target item to the start edge; the same instance is retargeted for every smooth
	 * scrollToSelectedChild call.
	 */
	private SmoothScroller 		smoothScroller;

	// Listeners
	private	OnMainImageChangedListener mOnMainImageChangedListener;

	public ImageCarouselView(Context context) {
		super(context);
		init(context);
	}

	public ImageCarouselView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageCarouselView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/* Private Methods */

	private void init(final Context context){
		try {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mInflater.inflate(R.layout.image_carousel_view, this, true);
			mAutoWidth = true;
			// Built here with the field values current at construction; later values reach this
			// adapter through setImageOptions and setUsePageDisplayName, which forward to it.
			mImageCarouselAdapter = new ImageCarouselAdapter(mImageOptions);
			mImageCarouselAdapter.setUsePageDisplayName(mUsePageDisplayName);
			mDividerMargin = context.getResources().getDimensionPixelOffset(R.dimen.offset);
			setHasFixedSize(true);
			setAdapter(mImageCarouselAdapter);
			mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
				@Override
				protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
					// Keeps the framework's extra space but raises each side to at least one max
					// image width, so the item just past each edge is laid out before it scrolls
					// in; while mMaxImageWidth is still -1 the framework values stand.
					super.calculateExtraLayoutSpace(state, extraLayoutSpace);

					// First will be prev, second should be next
					extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], mMaxImageWidth);
					extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], mMaxImageWidth);
				}

				// Used to resize rather than validate: every time RecyclerView checks an item's
				// params this rewrites lp.width, then returns true so the params are kept. Example
				// with a percentage resource of 40, a 1000×400 px view and a 2000 px screen
				// height: the cap becomes 400, the ratio 0.2, the height-derived width 200 plus
				// any offset, and with no offset the item gets 200.
				@Override
				public boolean checkLayoutParams(final RecyclerView.LayoutParams lp) {
					try {
						int screenHeight = DeviceUtils.getScreenSize(context)[1];
						// Recomputed on every call while auto width is on; after setMaxImageWidth
						// only a value of -1 triggers a single recompute, which then sticks.
						if (mMaxImageWidth == -1 || mAutoWidth) {
							double screenWidthAsPercentage = context.getResources().getInteger(R.integer.page_browser_image_width_max_percentage) / 100.0d;
							mMaxImageWidth = (int)(getWidth() * screenWidthAsPercentage);
						}

						// Get screen height relative to this layout
						double heightRatio = getHeight() / (double) screenHeight;
						double heightOffset = 0;

						// On devices that are not extra-large tablets, showing page numbers adds
						// twice 15 dp plus twice 4 dp, in pixels, to the height-derived width
						// before it is compared with the cap.
						if (!DeviceUtils.isXLargeTablet(context) && mImageCarouselAdapter.isShowPageNumbers()) {
							heightOffset += PSUtils.dpToPx(15) * 2.0;
							heightOffset += PSUtils.dpToPx(4) * 2.0;
						}

						// Get height by ratio
						int imageHeight = (int)(getWidth() * heightRatio + heightOffset);
						if (imageHeight < mMaxImageWidth) {
							lp.width = imageHeight;
						} else {
							lp.width = mMaxImageWidth;
						}
					} catch (Exception e) {
						ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
						exception.setInternalException(e);
						ReaderManager.getInstance().reportError(exception);
					}
					// Returns true even after a caught failure, so RecyclerView keeps whatever
					// width lp already had.
					return true;
				}
			};
			smoothScroller = new LinearSmoothScroller(context) {
				@Override
				protected int getHorizontalSnapPreference() {
					return LinearSmoothScroller.SNAP_TO_START;
				}
			};
			setLayoutManager(mLayoutManager);
			addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
						isUserScrolling = true;
					} else if( newState == RecyclerView.SCROLL_STATE_IDLE ) {
						isUserScrolling = false;
					}
				}

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					try {
						// Get first and last visible positions
						int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
						int lastPosition = mLayoutManager.findLastVisibleItemPosition();

						// Get centre of two points
						int centerPosition = 0;
						// With the last visible position at 0 or 1 the centre stays 0; otherwise
						// it is the rounded mean, e.g. first 3 and last 6 give 4.5, which rounds
						// to 5.
						if (lastPosition > 1) {
							centerPosition = Math.round((firstPosition + lastPosition) / 2f);
						}

						// Notify listener of change
						if (centerPosition > -1 && mOnMainImageChangedListener != null) {
							// Runs on every scroll callback, so the listener can receive the same
							// position many times in a row.
							mOnMainImageChangedListener.onMainImageChanged(centerPosition, isUserScrolling);
						}
					} catch (Exception e) {
						ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
						exception.setInternalException(e);
						ReaderManager.getInstance().reportError(exception);
					}

				}
			});
			// Every item gets four divider margins below and one on each side, while the first
			// item's left side and the last item's right side get four, padding both ends of the
			// strip.
			addItemDecoration(new ItemDecoration() {

				@Override
			    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
					super.getItemOffsets(outRect, view, parent, state);
					if (parent != null) {
						if (view != null) {
							try {
								int position = parent.getChildAdapterPosition(view);
								// Despite its name this holds the last adapter index, which
								// position is compared against to find the final item.
								int itemCount = parent.getAdapter().getItemCount() - 1;

								outRect.bottom = mDividerMargin * 4;

								int left = mDividerMargin;
								int right = mDividerMargin;

								if (position == 0) {
									left = mDividerMargin * 4;
								} else if (position == itemCount) {
									right = mDividerMargin * 4;
								}
								outRect.left = left;
								outRect.right = right;
							} catch (Exception e) {
								ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								exception.setInternalException(e);
								ReaderManager.getInstance().reportError(exception);
							}
						}
					}
			    }
			});
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	/* Public Methods */

	public List<PageBrowserPage> getImageUrls() {
		// Returns whatever the adapter's getItems gives, or a new empty list when there is no
		// adapter or the call fails.
		try {
			if (mImageCarouselAdapter != null) {
				return mImageCarouselAdapter.getItems();
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		return new ArrayList<>();
	}

	public int getMaxImageWidth() {
		return mMaxImageWidth;
	}

	public boolean isPopup() {
		return mIsPopup;
	}

	public boolean isShowPageNumbers() {
		try {
			if (mImageCarouselAdapter != null) {
				return mImageCarouselAdapter.isShowPageNumbers();
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
		return false;
	}

	/**
	 * Both paths put the target at the start edge: the smooth one through the SNAP_TO_START
	 * scroller, the instant one through an offset of 0. Without a layout manager nothing happens.
	 */
	public void scrollToSelectedChild(int position, boolean smooth) {
		try {
			if (mLayoutManager != null) {
				if (smooth && smoothScroller != null) {
					smoothScroller.setTargetPosition(position);
					mLayoutManager.startSmoothScroll(smoothScroller);
				} else {
					mLayoutManager.scrollToPositionWithOffset(position, 0);
				}
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	public void setCurrentPage(int currentPage) {
		try {
			mCurrentPage = currentPage;
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setSelectedPage(currentPage);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	public void setImageClickListener(final View.OnClickListener onClickListener) {
		try {
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setItemClickListener(onClickListener);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	public void setImageOptions(ImageOptions imageOptions) {
		try {
			mImageOptions = imageOptions;
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setImageOptions(imageOptions);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	public void setItems(List<PageBrowserPage> images) {
		try {
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setItems(images);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	/**
	 * Turns auto width off so later checkLayoutParams calls keep this value; it applies when item
	 * params are next checked during layout.
	 */
	public void setMaxImageWidth(int maxImageWidth) {
		mAutoWidth = false;
		mMaxImageWidth = maxImageWidth;
	}

	public void setOnMainImageChangedListener(OnMainImageChangedListener onMainImageChangedListener) {
		mOnMainImageChangedListener = onMainImageChangedListener;
	}

	public void setPopup(boolean isPopup) {
		try {
			mIsPopup = isPopup;
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setPopup(isPopup);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	public void setShowPageNumbers(boolean isShow) {
		try {
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setShowPageNumbers(isShow);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

	/**
	 * Stored as well as forwarded, so init would hand the current value to a newly built adapter.
	 */
	public void setUsePageDisplayName(boolean isUsePageDisplayName) {
		try {
			mUsePageDisplayName = isUsePageDisplayName;
			if (mImageCarouselAdapter != null) {
				mImageCarouselAdapter.setUsePageDisplayName(isUsePageDisplayName);
			}
		} catch (Exception e) {
			ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			exception.setInternalException(e);
			ReaderManager.getInstance().reportError(exception);
		}
	}

}
