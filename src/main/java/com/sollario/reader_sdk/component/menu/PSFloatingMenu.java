/*
 * Implements a floating menu panel that inflates a header navigation bar, a menu list and a footer
 * navigation bar inside one container, and opens or closes it with a circular reveal centred on an
 * anchor view. setup must run before the refresh, update, positioning and show/hide methods,
 * because they use the anchor, handler, config and menu helper that setup stores. Each bar's real
 * setup is deferred: it is posted to the handler once the bar has been laid out with a non-zero
 * height, and refreshToolbars reruns it only when the bar's state changed. Most methods catch any
 * exception and report it through ReaderManager instead of throwing.
 */
package com.sollario.reader_sdk.component.menu;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.config.EditionState;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.navigation.PSNavigationBarView;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigMenu;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.content.ContentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts hidden. The whole view's visibility is switched by the reveal animation listeners in
 * shouldHideMenu.
 */
public class PSFloatingMenu extends RelativeLayout implements IMenuView {
	//region Variables
	protected static final String TAG = PSFloatingMenu.class.getSimpleName();

	/**
	 * Created in setup only when the menu view and menu state exist. Until then refreshMenu and
	 * updateMenuContent fail on null, and that failure is caught and reported.
	 */
	private PSMenuHelper mFabMenuHelper;
	protected PSNavigationBarView mHeader;
	protected PSNavigationBarView mFooter;
	protected PSMenuView mPSMenuView;

	/**
	 * Set by setup and replaced by updateMenuContent. refreshToolbars reads its header and footer
	 * sections.
	 */
	private PSConfigMenu mConfig;
	/**
	 * Per-bar state built from the header config in setup. refreshTargetBar changes it, and the
	 * posted bar setup reads the left, middle and right states from it.
	 */
	private EditionState mEditionStateHeader;
	private EditionState mEditionStateFooter;
	private EditionState mEditionState;
	/**
	 * Because inflate is given this view as its root, this is this view itself. Its background is
	 * therefore the full-area colour behind the panel.
	 */
	private View mRootView;
	/**
	 * The visible panel. updatePosition moves it and setup can size it in dp from settings.
	 */
	private View mContainer;
	/**
	 * The view the menu opens from. Position clamping and the reveal centre are computed from it,
	 * and it is faded out while an open menu shows its own close button.
	 */
	private View mAnchor;

	/**
	 * Used to post the deferred bar setup, so it must be non-null by the time a bar with items is
	 * laid out.
	 */
	private Handler mHandler;

	/**
	 * Pixel margin kept between the panel and the edges of the root.
	 */
	private int mPadding;

	/**
	 * True means hidden. shouldHideMenu takes the new value of this flag, so passing true hides
	 * the menu.
	 */
	private boolean mIsHidden = true;
	/**
	 * Chooses whether the reveal animates the whole root area or just the panel.
	 */
	private boolean shouldRevealBackground = false;
	private boolean shouldBlockOutsideTouch = false;
	private boolean autoCloseOnItemClick;
	/**
	 * 750 ms until init replaces it with the platform's long animation time.
	 */
	private int mDuration = 750;
	/**
	 * Set true when any bar item's default state carries the CLOSE_MENU action. It is reset to
	 * false only at the start of setup.
	 */
	private boolean hasCloseButton;
	//endregion

	//region Construction
	public PSFloatingMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public PSFloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public PSFloatingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PSFloatingMenu(Context context) {
		super(context);
		init(context);
	}

	protected void init(Context context) {
		// Inflation is skipped in the layout editor, which leaves every view field null there.
		if (!isInEditMode()) {
			try {
				LayoutInflater inflater = LayoutInflater.from(context);
				mRootView = inflater.inflate(R.layout.ps_reader_floatingmenu, this);
				if (mRootView != null) {
					mContainer = mRootView.findViewById(R.id.floatingMenu_container);
					mHeader = mRootView.findViewById(R.id.floatingMenu_navigationBar);
					mPSMenuView = mRootView.findViewById(R.id.floatingMenu_menuView);
					mFooter = mRootView.findViewById(R.id.floatingMenu_footer);
				}
				mPadding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
				mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);
			} catch (Exception ex) {
				// An exception here is reported rather than thrown, so any view field not yet
				// looked up stays null.
				ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
				contentException.setInternalException(ex);
				ReaderManager.getInstance().reportError(contentException);
			}
		}
	}
	//endregion

	//region IMenuView Interface
	@Override
	public void setLoaded(boolean isLoaded) {

	}

	@Override
	public boolean isLoaded() {
		// A missing part counts as loaded. The menu is loaded once every present part has reported
		// loading, and setLoaded above cannot force this.
		return (mPSMenuView == null || mPSMenuView.isLoaded())
			&& (mHeader == null || mHeader.isLoaded())
			&& (mFooter == null || mFooter.isLoaded());
	}

	@Override
	public void refreshMenu() {
		try {
			// Rebuilds only the right recycler, which is the one setup filled, starting at offset
			// 0 in all directions.
			mFabMenuHelper.updateAdapter(mFabMenuHelper.rightRecycler, 0, PSMenuHelper.TargetViewDirection.All);
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	public void onPause() {
		// Only the navigation bars receive pause; the menu list has no pause step.
		try {
			if (mHeader != null) {
				mHeader.onPause();
			}
			if (mFooter != null) {
				mFooter.onPause();
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	public void onResume() {
		try {
			if (mHeader != null) {
				mHeader.onResume();
			}
			if (mFooter != null) {
				mFooter.onResume();
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Releases whichever of the helper's two recyclers exist before the bars are
			// destroyed.
			if (mFabMenuHelper != null) {
				if (mFabMenuHelper.leftRecycler != null) {
					mFabMenuHelper.onDestroy(mFabMenuHelper.leftRecycler);
				}
				if (mFabMenuHelper.rightRecycler != null) {
					mFabMenuHelper.onDestroy(mFabMenuHelper.rightRecycler);
				}
			}
			if (mHeader != null) {
				mHeader.onDestroy();
			}
			if (mFooter != null) {
				mFooter.onDestroy();
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}
	//endregion

	//region Setup
	public void setup(View anchor, PSConfigMenu menuConfig, Handler handler, LoadingCallback loadingCallback) {
		// The anchor and handler are stored first because the posted bar setup and later show/hide
		// calls read them.
		try {
			mAnchor = anchor;
			mConfig = menuConfig;
			mHandler = handler;

			if (mConfig != null) {
				if (mConfig.settings != null) {
					// The root gets the colour used to block touches outside the panel, while the
					// panel gets its own background colour.
					mRootView.setBackgroundColor(mConfig.settings.blockTouchBackgroundColour);
					//Apply the background colour to the menu view only
					mContainer.setBackgroundColor(mConfig.settings.backgroundColor);
					//Setup our visual properties
					shouldBlockOutsideTouch = mConfig.settings.shouldBlockOutsideTouch;
					shouldRevealBackground = mConfig.settings.shouldRevealBackground;
					autoCloseOnItemClick = mConfig.settings.autoCloseOnItemClick;
				}

				// Only when outside touches are blocked does tapping the area around the panel
				// hide the menu.
				if (shouldBlockOutsideTouch) {
					mRootView.setOnClickListener((v) -> {
						shouldHideMenu(true);
					});
				}

				// Reset before both bars are scanned, so a close button in either the header or
				// the footer marks the menu as having one.
				hasCloseButton = false;

				mEditionState = new EditionState();
				mEditionState.setupMenuStates(mConfig);

				mEditionStateHeader = new EditionState();
				mEditionStateHeader.setupNavBarStates(mConfig.header);

				mEditionStateFooter = new EditionState();
				mEditionStateFooter.setupNavBarStates(mConfig.footer, false);

				// The footer is scanned before the header. Each call only scans the bar and
				// registers a layout listener, and the final flag selects which set of states the
				// edition state returns.
				setupTargetBar(mFooter, anchor.getContext(), mConfig.footer, mEditionStateFooter, false, false, loadingCallback, false);
				setupTargetBar(mHeader, anchor.getContext(), mConfig.header, mEditionStateHeader, false, false, loadingCallback, true);

				if (mPSMenuView != null && mEditionState != null) {
					mFabMenuHelper = new PSMenuHelper(mConfig, mEditionState.getMenuStates());
					// Marks the menu view loaded and then forwards the result to the caller. On
					// failure only the caller is told, so isLoaded stays false.
					LoadingCallback loadingListener = new LoadingCallback() {
						@Override public void loaded(boolean allImagesLoaded) {
							try {
								mPSMenuView.setLoaded(true);
								if (loadingCallback != null) {
									loadingCallback.loaded(allImagesLoaded);
								}
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						}
						@Override public void failed(ContentException contentException) {
							try {
								if (loadingCallback != null) {
									loadingCallback.failed(contentException);
								}
							} catch (Exception ex) {
								ContentException contentException2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException2.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException2);
							}
						}
					};
					mPSMenuView.setup(mFabMenuHelper, null);
					// Registers the menu view as the END-gravity view, which matches the right
					// recycler that setupAdapter fills next.
					mFabMenuHelper.addViewWithGravity(mPSMenuView, mPSMenuView, Gravity.END);
					mFabMenuHelper.setupAdapter(
						mFabMenuHelper.rightRecycler,
						(view) -> {
							try {
								if (view != null) {
									Object tag = view.getTag(R.id.tag_itemConfig);
									if (tag instanceof PSConfigItemState) {
										PSConfigItemState state = (PSConfigItemState)tag;
										if (state.action != null) {
											Action action = new Action(state.action);
											if (action.getName() != null) {
												ReaderManager.getInstance().getActionManager().notify(action);
											}
										}
									}
								}
								if (autoCloseOnItemClick) {
									shouldHideMenu(true);
								}
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						},
						0,
						PSMenuHelper.TargetViewDirection.All,
						loadingListener);
					// The size is overridden only when both values are positive; both are dp. For
					// example, a width of 300 at density 2.0 gives 600 px.
					if (mConfig.settings != null && mConfig.settings.menuWidth > 0 && mConfig.settings.menuHeight > 0) {
						ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
						DisplayMetrics metrics = getResources().getDisplayMetrics();
						layoutParams.width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mConfig.settings.menuWidth, metrics));
						layoutParams.height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mConfig.settings.menuHeight, metrics));
						mContainer.setLayoutParams(layoutParams);
					}
				}
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	/**
	 * Used by setup and again by refreshTargetBar. Each call registers a fresh layout listener, so
	 * the bar's state is applied on its next layout pass.
	 */
	private void setupTargetBar(final PSNavigationBarView target, final Context context, final PSConfigNavigationBar config, final EditionState state, final boolean refresh, final boolean isAugmenting, final LoadingCallback loadingCallback, boolean isHeader) {
		if (target != null) {
			try {
				// A bar needs at least one non-empty area among left, middle and right. Otherwise
				// it is set to GONE and never set up.
				boolean hasData = (config != null &&
					config.items != null &&
					((config.items.left != null &&  config.items.left.size() > 0) ||
						(config.items.middle != null &&  config.items.middle.size() > 0) ||
						(config.items.right != null &&  config.items.right.size() > 0)));
				if (hasData) {
					// Marks the bar loaded and forwards to the caller. Failures are ignored, so a
					// failed bar stays unloaded and refreshTargetBar will skip it.
					LoadingCallback callback1 = new LoadingCallback() {
						@Override public void loaded(boolean allImagesLoaded) {
							try {
								target.setLoaded(true);
								if (loadingCallback != null) {
									loadingCallback.loaded(allImagesLoaded);
								}
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						}
						@Override public void failed(ContentException contentException) {}
					};
					// The states are read when the runnable runs, not when it is built, so changes
					// made before the next layout are picked up.
					final Runnable navBarRunner = () -> {
						target.updateMiddleStates(state.getMiddleStates(isHeader));
						target.updateLeftStates(state.getLeftStates(isHeader));
						target.updateRightStates(state.getRightStates(isHeader));
						target.setup(context, config, "navBarAssets", refresh, isAugmenting, callback1);
					};
					target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override public void onGlobalLayout() {
							try {
								// Waits for a real measured size and a finished layout before
								// setting up the bar. The listener removes itself so it fires
								// once, and removing pending callbacks keeps this runnable from
								// being queued twice.
								if (target.getMeasuredHeight() > 0 && target.isLaidOut()) {
									target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									mHandler.removeCallbacks(navBarRunner);
									mHandler.post(navBarRunner);
								}
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						}
					});
					// The scan runs over left, then middle, then right, and stops at the first
					// DEFAULT state whose action name matches CLOSE_MENU, ignoring case.
					if (!hasCloseButton) {
						//Check config if we have a close button state
						List<PSConfigItem> list = config.items.left != null ? config.items.left : new ArrayList<>();
						if (list != null) {
							for (PSConfigItem item : list) {
								PSConfigItemState itemState = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
								if (itemState != null && itemState.action != null && Action.ActionName.CLOSE_MENU.getConfigName().equalsIgnoreCase(itemState.action.name)) {
									hasCloseButton = true;
									break;
								}
							}
							if (!hasCloseButton) {
								list = config.items.middle;
								if (list != null) {
									for (PSConfigItem item : list) {
										PSConfigItemState itemState = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
										if (itemState != null && itemState.action != null && Action.ActionName.CLOSE_MENU.getConfigName().equalsIgnoreCase(itemState.action.name)) {
											hasCloseButton = true;
											break;
										}
									}
								}
							}
							if (!hasCloseButton) {
								list = config.items.right;
								if (list != null) {
									for (PSConfigItem item : list) {
										PSConfigItemState itemState = item.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
										if (itemState != null && itemState.action != null && Action.ActionName.CLOSE_MENU.getConfigName().equalsIgnoreCase(itemState.action.name)) {
											hasCloseButton = true;
											break;
										}
									}
								}
							}
						}
					}
				} else {
					//We dont have any data, so hide the target bar
					target.setVisibility(GONE);
				}
			} catch (Exception ex) {
				ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
				contentException.setInternalException(ex);
				ReaderManager.getInstance().reportError(contentException);
			}
		}
	}
	//endregion

	//region Helper Methods
	public void updatePosition() {
		// Places the panel one padding up and left of the anchor, then clamps it inside the root.
		// For example, with root height 1000, padding 20, panel 300 and anchor y 800: y becomes
		// 780, and since 780+300+20 exceeds 1000 it is clamped to 680. An anchor y of 10 gives
		// -10, which becomes 20. Sizes are zero before layout.
		try {
			float xPosition, yPosition;

			int height = mRootView.getHeight();
			yPosition = mAnchor.getY() - mPadding;
			int menuHeight = mContainer.getHeight();
			if (yPosition + menuHeight + mPadding > height) {
				yPosition = (height - menuHeight - mPadding);
			} else if (yPosition - mPadding < 0) {
				yPosition = mPadding;
			}

			xPosition = mAnchor.getX() - mPadding;
			int width = mRootView.getWidth();
			int menuWidth = mContainer.getWidth();
			if (xPosition + menuWidth + mPadding > width) {
				xPosition = (width - menuWidth - mPadding);
			} else if (xPosition - mPadding < 0) {
				xPosition = mPadding;
			}

			// A zero-duration animation sets the x and y properties at once.
			mContainer.animate().x(xPosition).y(yPosition).setDuration(0).start();
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	public boolean hasCloseButton() {
		return hasCloseButton;
	}
	//endregion

	//region Update Methods
	public void refreshToolbars(ArrayList<Action> actions, ArrayList<PSConfigItemState.ITEM_STATE> toStates) {
		// actions and toStates are parallel lists, pairing action i with state i. A toStates list
		// shorter than actions throws inside refreshTargetBar, and that is caught and reported.
		try {
			refreshTargetBar(mHeader, actions, toStates, mConfig.header, mEditionStateHeader, true);
			refreshTargetBar(mFooter, actions, toStates, mConfig.footer, mEditionStateFooter, false);
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	protected void refreshTargetBar(final PSNavigationBarView target, final ArrayList<Action> actions, final ArrayList<PSConfigItemState.ITEM_STATE> toStates, final PSConfigNavigationBar config, EditionState state, boolean isHeader) {
		try {
			// Bars that have not finished loading are skipped entirely, including their state
			// update.
			if (target != null && target.isLoaded() && actions.size() > 0 && toStates.size() > 0) {
				boolean shouldUpdate;
				if (config == null || config.items == null) {
					shouldUpdate = false;
				} else {
					shouldUpdate = true;
				}
				// items is null when the config lacks them, and it is still passed to the state
				// update.
				PSConfigNavigationBarItems items = (shouldUpdate ? config.items : null);
				// From here the flag is reused to mean that some area reported a non-empty list of
				// changed indices.
				shouldUpdate = false;
				for (int index = 0; index < actions.size(); ++index) {
					Map<PSNavigationBarView.NavBar_Area, List<Integer>> updates = state.updateNavBarStates(actions.get(index), toStates.get(index), items, isHeader);
					if (updates != null) {
						for (PSNavigationBarView.NavBar_Area key : updates.keySet()) {
							List<Integer> value = updates.get(key);
							if (value != null && value.size() > 0) {
								shouldUpdate = true;
							}
						}
					}
				}
				if (shouldUpdate) {
					// Reruns the full bar setup with no loading callback. The close-button scan
					// inside it runs only if no close button was found earlier.
					setupTargetBar(target, getContext(), config, state, false, false, null, isHeader);
				}
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	@Override
	public void updateMenuContent(PSConfigMenu menuConfig, PSConfigNavigationBarItems extras, boolean shouldRefreshMenu) {
		try {
			// Only the config and nav bar extras reach the helper. Edition states and navigation
			// bars are not rebuilt, and the list is redrawn only when asked.
			mConfig = menuConfig;
			mFabMenuHelper.updateConfig(mConfig);
			mFabMenuHelper.updateNavBarExtras(extras);
			if (shouldRefreshMenu) {
				refreshMenu();
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	@Override
	public void setEditionState(EditionState editionState) {
		// Only the field is swapped; the helper keeps the menu states it was given in setup.
		mEditionState = editionState;
	}

	@Override
	public EditionState getEditionState() {
		return mEditionState;
	}
	//endregion

	//region Show/Hide
	public boolean isHidden() {
		return mIsHidden;
	}

	public void shouldHideMenu() {
		try {
			// Passes the inverse of the current flag, so a hidden menu opens and an open one
			// hides.
			shouldHideMenu(!mIsHidden);
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}

	public void shouldHideMenu(final boolean newVisibility) {
		try {
			// Below Lollipop nothing happens, and the hidden flag is not updated either.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				View viewToRevealRadius = shouldRevealBackground ? mRootView : mContainer;
				float x = viewToRevealRadius.getX();
				float y = viewToRevealRadius.getY();

				int w = viewToRevealRadius.getWidth();
				int h = viewToRevealRadius.getHeight();

				int anchorWidth = mAnchor.getWidth();
				int anchorHeight = mAnchor.getHeight();
				float anchorX = mAnchor.getX();
				float anchorY = mAnchor.getY();

				int radius;

				// The reveal is centred on the anchor's centre in the revealed view's coordinates,
				// with integer halving of the anchor size. For example, an anchor at (500,900)
				// sized 100x100 over a panel at (400,700) gives cx 150 and cy 250. The radius is
				// the larger side of the revealed view.
				int cx = Math.round(anchorX - x + (anchorWidth / 2));
				int cy = Math.round(anchorY - y + (anchorHeight / 2));
				//noinspection SuspiciousNameCombination
				radius = Math.max(w, h);

				// The flag is set before the animation runs. That way the hide animation's end
				// listener sees a reopen that happens mid-animation and leaves the view visible.
				mIsHidden = newVisibility;

				if (!newVisibility) {
					if (hasCloseButton()) {
						// With a close button in the bars, the anchor fades out and is set GONE
						// when the reveal ends.
						mAnchor.animate().alpha(0).setDuration(mDuration).start();
					}

					Animator animator =
						ViewAnimationUtils.createCircularReveal(viewToRevealRadius, cx, cy, 0, radius);
					animator.setInterpolator(new AccelerateDecelerateInterpolator());

					animator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
							try {
								// The view must be visible before the reveal can be seen, so
								// visibility is switched on at the start.
								mIsHidden = false;
								setVisibility(VISIBLE);
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							try {
								if (hasCloseButton()) {
									mAnchor.setVisibility(View.GONE);
								}
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});

					animator.setDuration(mDuration);
					animator.start();
				} else {
					// When hiding, a faded anchor is made visible again and faded back in,
					// alongside the shrinking reveal.
					if (mAnchor.getAlpha() != 1) {
						if (mAnchor.getVisibility() != View.VISIBLE) {
							mAnchor.setVisibility(View.VISIBLE);
						}
						mAnchor.animate().alpha(1).setDuration(mDuration).start();
					}
					Animator animator =
						ViewAnimationUtils.createCircularReveal(viewToRevealRadius, cx, cy, radius, 0);
					animator.setInterpolator(new AccelerateDecelerateInterpolator());
					animator.setDuration(mDuration);

					animator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							try {
								// If the menu was reopened before this animation ended, the flag
								// is false and the view stays visible.
								if (mIsHidden) {
									setVisibility(View.INVISIBLE);
								}
							} catch (Exception ex) {
								ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
								contentException.setInternalException(ex);
								ReaderManager.getInstance().reportError(contentException);
							}
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}
					});
					animator.start();
				}
			}
		} catch (Exception ex) {
			ContentException contentException = new ContentException(ContentException.Reason.EXCEPTION, TAG);
			contentException.setInternalException(ex);
			ReaderManager.getInstance().reportError(contentException);
		}
	}
	//endregion
}
