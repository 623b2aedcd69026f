/*
 * Builds a configurable toolbar with left, middle and right item groups, optional tabs and curved,
 * shadowed backgrounds, and shows or hides it with fade or slide animations. setup styles the bar,
 * then setupAllItems runs each group through setupItems and setupItem, which create, replace, drop
 * or keep item views by comparing tags stored on existing children. Builders and image callbacks
 * count down mWaitingCount and each finished item calls finishSetup; at zero the bar drops
 * low-priority items until groups stop overlapping, then onNavigationBarViewLoaded reveals items
 * and reports to the LoadingCallback. mIsUpdating blocks a second setup pass until that report or
 * a failure.
 */
package com.sollario.reader_sdk.component.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.images.ImageOptions;
import com.sollario.reader_sdk.component.listener.LoadingCallback;
import com.sollario.reader_sdk.component.object.config.PSConfigItem;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBar;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarItems;
import com.sollario.reader_sdk.component.object.config.PSConfigNavigationBarSettings;
import com.sollario.reader_sdk.component.object.config.PSConfigTabBarSettings;
import com.sollario.reader_sdk.component.object.config.PSRadiusStyle;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.provider.EditionSearchProvider;
import com.sollario.reader_sdk.util.PSUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class PSNavigationBarView extends RelativeLayout implements INavigationBarView {

   // Lifecycle as tracked here: SETUP until the first setup call, HIDDEN while a setup pass runs
   // or after a plain hide, OVERLAID after an overlay hide, and VISIBLE once items are revealed or
   // a show animation starts.
   public enum NavBar_LifeCycle {
      SETUP,
      VISIBLE,
      HIDDEN,
      OVERLAID
   }

   public enum NavBar_Area {
      MIDDLE,
      LEFT,
      RIGHT
   }

   // How the bar hides; hideToolbarAnim and showToolbarAnim compare the configured navBarHideType
   // against ALPHA and KINETIC, so NONE builds no animator at all. Each constant carries a name
   // string exposed through getConfigName.
   public enum NavBar_HideType {
      ALPHA("alpha"),
      KINETIC("kinetic"),
      NONE("none");

      private String mConfigName;

      NavBar_HideType(String identifierName) {
         mConfigName = identifierName;
      }

      public String getConfigName() {
         return mConfigName;
      }

      public void setConfigName(String configName) {
         this.mConfigName = configName;
      }
   }

   private static final String TAG = "PS_" + PSNavigationBarView.class.getSimpleName();
   // Static, so it is read once when the class initialises and shared by every instance of the
   // bar.
   private static ReaderManager mReaderManager = ReaderManager.getInstance();

   // Footer and header curve views; setup picks one trio by settings.isHeader and paints its
   // rounded background and optional shadow, leaving the other trio as it is.
   protected View mFooterCurveContainer;
   protected View mFooterCurve;
   protected View mFooterCurveShadow;
   protected View mHeaderCurveContainer;
   protected View mHeaderCurve;
   protected View mHeaderCurveShadow;
   private AppBarLayout mAppBarLayout;
   private PSConfigNavigationBarItems mAllItems;
   // Items that prioritiseItems removed because their group overlapped another, grouped by the
   // area code given to checkRemovedView; replaced with a fresh empty instance at the start of
   // each prioritising pass.
   private PSConfigNavigationBarItems mRemovedRepository;
   private PSConfigNavigationBar mNavBarConfig;
   private RelativeLayout mItemsContainer;
   private IActionManager mActionManager;
   // Per-group item state keyed by the item's index in its config list; setupItem falls back to
   // DEFAULT when an index has no entry, and the update*States setters replace these maps
   // wholesale for the next pass.
   private SparseArray<PSConfigItemState.ITEM_STATE> mStatesLeft;
   private SparseArray<PSConfigItemState.ITEM_STATE> mStatesMiddle;
   private SparseArray<PSConfigItemState.ITEM_STATE> mStatesRight;
   private NavBar_LifeCycle mLifeCycleState = NavBar_LifeCycle.SETUP;
   private TextView mPageNumberLabel;
   private TextView mSearchTitle;
   private TabLayout mTabLayout;
   private Toolbar mToolbar;
   private View mKeyline;
   private View mRootView;
   private ImageView mToggleNavBarBtn;
   private ViewGroup mItemsLeft;
   private ViewGroup mItemsMiddle;
   private ViewGroup mItemsRight;
   // Optional id passed to setup; when present, image items are loaded into the path manager's
   // temp directory for it.
   private String mUniqueId;
   // Page label that arrived before any page-number item existed; applied and cleared by setupItem
   // once a pageNumberSpinner item is added.
   private String mStorageNum;
   private boolean mLoaded;
   private boolean mShowingToolbar;
   private boolean mUsesTabs;
   private Runnable mNavBarUpdaterRunnable;
   // Page label width captured just before updatePageLabel changes the text, compared later by
   // mNavBarUpdaterRunnable against the re-measured width.
   private int mCurrentPageNumberLabelWidth;
   private int mDuration;
   // Items still being built or loading in the current pass; set to the item total in
   // setupAllItems and decremented once per finished item, and finishSetup acts only when it
   // reaches zero.
   private volatile int mWaitingCount = 0;
   // True from the start of a setup pass until the bar reports loaded or failed; while it is set,
   // further setup calls only replace the callback.
   private volatile boolean mIsUpdating;
   private LoadingCallback mLoadingCallback;
   // Latched true once any item in a pass is added, replaced or removed; finishSetup uses it to
   // choose prioritising over direct loading, and it is handed to the callback and then reset.
   private volatile boolean mNavBarChanged;

   public PSNavigationBarView(Context context) {
      super(context);
      init(context);
   }

   public PSNavigationBarView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public PSNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   @SuppressLint("NewApi") public PSNavigationBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      init(context);
   }

   // Ends a pass without loading: clears mIsUpdating so a later setup can start, and reports
   // CONFIG_INCOMPLETE to the callback. If the callback itself throws, the exception is reported
   // as an error instead of propagating to the caller.
   private void failedToLoad() {
      mIsUpdating = false;
      try {
         if (mLoadingCallback != null) {
            mLoadingCallback.failed(new ContentException(ContentException.Reason.CONFIG_INCOMPLETE, TAG));
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Builds but doesn't start the hide animation; the end listener applies the final visibility
   // and lifecycle state. Any exception is reported and the set is still returned, possibly
   // holding no animators.
   private AnimatorSet hideToolbarAnim(final boolean isOverlay) {
      AnimatorSet animSet = new AnimatorSet();

      try {
         ObjectAnimator alphaToolbar = null;
         ObjectAnimator slideToolbar = null;
         ObjectAnimator rotateBtn;
         if (mNavBarConfig.getSettings().navBarHideType == NavBar_HideType.ALPHA) {
            // Fade fully out over the platform long animation time read in init.
            float targetAlpha = 0;
            alphaToolbar = ObjectAnimator.ofFloat(this, View.ALPHA, targetAlpha);
            alphaToolbar.setDuration(mDuration);
         } else if (mNavBarConfig.getSettings().navBarHideType == NavBar_HideType.KINETIC) {
            // Slide up by the bar's bottom edge so it ends entirely above its own top; e.g. top 0
            // and bottom 120 gives translationY -120. A bar pinned to the parent's bottom slides
            // down by its top instead, e.g. top 1800 gives +1800.
            float verticalMoveBy = -getBottom();
            if (getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
               ConstraintLayout.LayoutParams clp = (ConstraintLayout.LayoutParams)getLayoutParams();
               if (clp.bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID) {
                  verticalMoveBy = getTop();
               }
            }
            
            // Unlike the fade, no duration is set here, so the slide keeps the animator's default
            // duration.
            slideToolbar = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, verticalMoveBy);
            slideToolbar.setInterpolator(new AccelerateInterpolator());
         }

         animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               try {
                  // An overlay hide uses GONE so the bar gives up its layout space; a plain hide
                  // uses INVISIBLE, which keeps the space reserved.
                  NavBar_LifeCycle lifecycleState = NavBar_LifeCycle.HIDDEN;
                  int visibility = INVISIBLE;
                  if (isOverlay) {
                     lifecycleState = NavBar_LifeCycle.OVERLAID;
                     visibility = GONE;
                  }
                  setVisibility(visibility);
                  setLifeCycleState(lifecycleState);
               } catch (Exception e) {
                  ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                  ce.setInternalException(e);
                  ReaderManager.getInstance().reportError(ce);
               }
            }
         });

         if (mToggleNavBarBtn != null) {
            // The toggle button turns half a circle while hiding and back to 0 in showToolbarAnim,
            // so its orientation mirrors whether the bar is shown.
            float rotateAmount = 180;
            rotateBtn = ObjectAnimator.ofFloat(mToggleNavBarBtn, View.ROTATION, rotateAmount);
            rotateBtn.setInterpolator(new AccelerateInterpolator());
            // With the NONE hide type neither animator exists, so nothing is added to the set.
            if (slideToolbar != null) {
               animSet.playTogether(slideToolbar, rotateBtn);
            } else if (alphaToolbar != null) {
               animSet.playTogether(alphaToolbar, rotateBtn);
            }
         } else {
            if (slideToolbar != null) {
               animSet.play(slideToolbar);
            } else if (alphaToolbar != null) {
               animSet.play(alphaToolbar);
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
      return animSet;
   }

   // Inflates the bar layout into this view with attachToRoot true, so the returned view is this
   // layout itself. Returns null if inflation throws, and init then skips every child lookup.
   private View inflateRootView(Context context) {
      View result = null;

      try {
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         result = inflater.inflate(R.layout.navigation_bar_with_tabs, this, true);
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      return  result;
   }

   // Wires up child view references once per instance; skipped in the layout editor so previews
   // don't touch ReaderManager. A missing child leaves its field null, and later code checks
   // several of these fields before using them.
   private void init(Context context) {
      try {
         if (!isInEditMode()) {
            // Fade duration comes from the platform's long animation time resource.
            mDuration = getResources().getInteger(android.R.integer.config_longAnimTime);

            mActionManager = mReaderManager.getActionManager();

            mStatesLeft = new SparseArray<>();
            mStatesMiddle = new SparseArray<>();
            mStatesRight = new SparseArray<>();

            View rootView = inflateRootView(context);

            if (rootView != null) {
               //By default show the toolbar
               mShowingToolbar = true;
               mRootView = rootView;
               mTabLayout = rootView.findViewById(R.id.tabLayout);
               mAppBarLayout = rootView.findViewById(R.id.appBarLayout);
               mFooterCurveContainer = rootView.findViewById(R.id.footerNavigationBar_curveContainer);
               if (mFooterCurveContainer != null) {
                  mFooterCurve = mFooterCurveContainer.findViewById(R.id.footerNavigationBar_curve);
                  mFooterCurveShadow = mFooterCurveContainer.findViewById(R.id.footerNavigationBar_curveShadow);
               }
               mHeaderCurveContainer =  rootView.findViewById(R.id.navigationBar_curveContainer);
               if (mHeaderCurveContainer != null) {
                  mHeaderCurve =  mHeaderCurveContainer.findViewById(R.id.navigationBar_curve);
                  mHeaderCurveShadow = mHeaderCurveContainer.findViewById(R.id.navigationBar_curveShadow);
               }
               mToolbar = rootView.findViewById(R.id.toolbar);
               if (mToolbar != null) {
                  //Removes title from toolbar
                  mToolbar.setTitle("");
                  mItemsContainer = mToolbar.findViewById(R.id.toolbar_itemsContainer);
                  if (mItemsContainer != null) {
                     mItemsLeft = mItemsContainer.findViewById(R.id.toolbar_itemsLeft);
                     mItemsMiddle = mItemsContainer.findViewById(R.id.toolbar_itemsMiddle);
                     mItemsRight = mItemsContainer.findViewById(R.id.toolbar_itemsRight);
                  }
                  mKeyline = mToolbar.findViewById(R.id.toolbar_keyline);

                  // Posted by updatePageLabel: if the page label's measured width differs from its
                  // width before the text change, the groups may now overlap or have room, so
                  // setup reruns with the same config, id, tabs and callback, and isSetupComplete
                  // false, which leaves items visible while rebuilding.
                  mNavBarUpdaterRunnable = () -> {
                     int newws = mPageNumberLabel.getMeasuredWidth();
                     if (mCurrentPageNumberLabelWidth != newws) {
                        setup(getContext(), mNavBarConfig, mUniqueId, false, mUsesTabs, mLoadingCallback);
                     }
                  };
               }
            }

            // mLoaded is true after init even before any config arrives; each setup pass clears it
            // until loading completes.
            mStorageNum = null;
            mLoaded = true;
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Mirror of hideToolbarAnim: fades alpha back to 1 or slides translationY back to 0, and turns
   // the toggle button back to 0 degrees.
   private AnimatorSet showToolbarAnim() {

      AnimatorSet animSet = new AnimatorSet();

      try {
         ObjectAnimator alphaNavBar = null;
         ObjectAnimator slideNavBar = null;
         ObjectAnimator rotateBtn;
         if (mNavBarConfig.getSettings().navBarHideType == NavBar_HideType.ALPHA) {
            float targetAlpha = 1;
            alphaNavBar = ObjectAnimator.ofFloat(this, View.ALPHA, targetAlpha);
            alphaNavBar.setDuration(mDuration);
         } else if (mNavBarConfig.getSettings().navBarHideType == NavBar_HideType.KINETIC) {
            float verticalMoveBy = 0;
            slideNavBar = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, verticalMoveBy);
            slideNavBar.setInterpolator(new AccelerateInterpolator());
         }

         // Visibility and lifecycle switch when the animation starts rather than ends, so the fade
         // or slide is seen from its first frame.
         animSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
               super.onAnimationStart(animation);
               try {
                  setLifeCycleState(NavBar_LifeCycle.VISIBLE);
                  setVisibility(VISIBLE);
               } catch (Exception e) {
                  ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                  ce.setInternalException(e);
                  ReaderManager.getInstance().reportError(ce);
               }
            }
         });

         if (mToggleNavBarBtn != null) {
            float rotateAmount = 0;
            rotateBtn = ObjectAnimator.ofFloat(mToggleNavBarBtn, View.ROTATION, rotateAmount);
            rotateBtn.setInterpolator(new AccelerateInterpolator());
            if (slideNavBar != null) {
               animSet.playTogether(slideNavBar, rotateBtn);
            } else if (alphaNavBar != null) {
               animSet.playTogether(alphaNavBar, rotateBtn);
            }
         } else {
            if (slideNavBar != null) {
               animSet.play(slideNavBar);
            } else if (alphaNavBar != null) {
               animSet.play(alphaNavBar);
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
      return animSet;
   }

   // Collapses the search field, shows the query in quotes in the search title, records it as a
   // recent suggestion and broadcasts a DO_SEARCH action carrying the query. Setup reruns with
   // isSetupComplete false because the title's new text changes group widths and may cause
   // overlap.
   @SuppressWarnings("deprecation")
   @SuppressLint("SetTextI18n")
   private void submitSearchQuery(SearchView searchView, String query) {
      try {
         searchView.clearFocus();
         searchView.setIconified(true);
         searchView.onActionViewCollapsed();

         if (mSearchTitle != null) {
            mSearchTitle.setText("\"" + query + "\"");
            mSearchTitle.setVisibility(VISIBLE);
            setup(getContext(), mNavBarConfig, mUniqueId, false, mUsesTabs, mLoadingCallback);
         }
         // Stored under the search provider's authority so later suggestion lists can offer this
         // query again.
         SearchRecentSuggestions suggestions =
                 new SearchRecentSuggestions(searchView.getContext(), EditionSearchProvider.AUTHORITY,
                         1);
        suggestions.saveRecentQuery(query, null);
         
         // Other components receive the query through the action manager rather than from this
         // view.
         Action action = new Action(Action.ActionName.DO_SEARCH, TAG,
             Action.ActionParam.QUERY, query);
         IActionManager actionMgr = mReaderManager.getActionManager();
         actionMgr.notify(action);
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   /**
    * View has been removed, check to see if we should track it in a repository for reorganising items
    *
    * @param removedView
    * @param area                0 for left, 1 for right, 2 for middle
    */
   protected void checkRemovedView(View removedView, int area) {
      // Only views carrying a PSConfigItem tag are recorded; untagged views and area codes outside
      // 0 to 2 are ignored, and each area list is created on first use.
      if (removedView != null) {
         try {
            Object tag = removedView.getTag(R.id.tag_itemConfig);
            if (tag instanceof PSConfigItem) {
               PSConfigItem removedItem = (PSConfigItem) removedView.getTag(R.id.tag_itemConfig);
               switch (area) {
                  case 0:
                     if (mRemovedRepository.left == null) {
                        mRemovedRepository.left = new ArrayList<>();
                     }
                     mRemovedRepository.left.add(removedItem);
                     break;
                  case 1:
                     if (mRemovedRepository.right == null) {
                        mRemovedRepository.right = new ArrayList<>();
                     }
                     mRemovedRepository.right.add(removedItem);
                     break;
                  case 2:
                     if (mRemovedRepository.middle == null) {
                        mRemovedRepository.middle = new ArrayList<>();
                     }
                     mRemovedRepository.middle.add(removedItem);
                     break;
               }
            }
         } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
         }
      }
   }

   // Called after each item finishes; does nothing until mWaitingCount reaches zero, so the final
   // step runs once the last outstanding item, possibly an image load callback, has counted down.
   protected void finishSetup() {
      try {
         if (mWaitingCount == 0) {
            // A changed bar may now overlap, so it is prioritised first; prioritiseItems calls
            // onNavigationBarViewLoaded itself when no overlap remains.
            if (mNavBarChanged) {
               prioritiseItems();
            } else {
               onNavigationBarViewLoaded();
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Collects children whose DEFAULT state has the given priority, regardless of which state is
   // currently shown. Children are pushed in layout order, so popping removes the last matching
   // child first. Children without a PSConfigItem tag never match.
   protected Stack<View> getChildrenWithPriority(ViewGroup container, int priority) {
      //Store views to remove in a stack (LIFO) so that we can guarantee the order they are re-inserted with (FILO)
      Stack<View> removeViewStack = new Stack<>();

      try {
         final int numOfViewsInGroup = container.getChildCount();
         for (int i = 0; i < numOfViewsInGroup; i++) {
            View view = container.getChildAt(i);
            Object tag = view.getTag(R.id.tag_itemConfig);
            if (tag instanceof PSConfigItem) {
               PSConfigItem config = (PSConfigItem) tag;
               PSConfigItemState configState = config.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
               //If priority matches add it to a stack so that it can be re-added in reverse order (FILO)
               if (configState != null && configState.priority == priority) {
                  removeViewStack.add(view);
               }
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      return removeViewStack;
   }

   @Override
   public PSConfigNavigationBarItems getItemsList() {
      return mAllItems;
   }

   public NavBar_LifeCycle getLifeCycleState() {
      return mLifeCycleState;
   }

   public PSConfigNavigationBar getNavBarConfig() {
      return mNavBarConfig;
   }

   // Marks the action as coming from a button press before asking the action manager for its click
   // listener; a null action is passed through unmarked.
   @Override
   public View.OnClickListener getNavBarItemClickListener(Action action) {
      try {
         if (action != null) {
            action.addParam(Action.ActionParam.BUTTON_CALL, true);
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      return mActionManager.getOnActionClickedListener(action);
   }

   public PSConfigNavigationBarItems getRemovedRepository() {
      return mRemovedRepository;
   }

   public TextView getSearchTitle() {
      return mSearchTitle;
   }

   public ImageView getToggleNavBarBtn() {
      return mToggleNavBarBtn;
   }

   @Override
   public Toolbar getToolbar() {
      return mToolbar;
   }

   // Returns true for NOT_SUPPORTED, EDITION_LOADED and PAGE_CHANGED, even when the page label
   // parameter is missing or isn't a String; returns false for other names or when handling
   // throws.
   @Override
   public boolean handleAction(Action action) {
      if (action != null) {
         try {
            Action.ActionName actionName = action.getName();
            HashMap<Action.ActionParam, Object> params = action.getParams();
            boolean clearPageLabel = false;

            switch (actionName) {
               case NOT_SUPPORTED:
                  mReaderManager.getActionManager().handleNotSupported(getContext(), action);
                  return true;
               case EDITION_LOADED:
                  // Falls through to PAGE_CHANGED: a newly loaded edition is handled like a page
                  // change, but with storing enabled so a label arriving before the page-number
                  // item exists is kept in mStorageNum.
                  clearPageLabel = true;
               case PAGE_CHANGED:
                  if (params != null) {
                     Object pageNumObj = params.get(Action.ActionParam.PAGE_NUM_LABEL);

                     if (pageNumObj instanceof String) {
                        String pageNumLabel = (String) pageNumObj;

                        updatePageLabel(pageNumLabel, clearPageLabel);
                        Log.d(TAG, "Action: " + actionName + " to " + pageNumLabel);
                     }
                  }
                  return true;
            }
         } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
         }
      }

      return false;
   }

   // mShowingToolbar flips at once rather than when the animation ends, so a toggleNavBar call
   // during the animation picks the opposite direction.
   public void hideToolbar(boolean isOverlay) {
      try {
         mShowingToolbar = false;
         hideToolbarAnim(isOverlay).start();
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   public boolean isLoaded() {
      return mLoaded;
   }

   public boolean isUpdating() {
      return mIsUpdating;
   }

   // Observer calls pair up: onCreate and onDestroy add and remove this view with the action
   // manager, onPause and onResume disable and enable it, and handleAction receives actions
   // through that registration.
   public void onCreate() {
      mActionManager.addObserver(this);
   }

   public void onDestroy() {
      mActionManager.removeObserver(this);
   }

   // Completes a pass on the main thread, reposting itself when called from another thread because
   // it touches views. It does nothing when the items container is missing, which leaves
   // mIsUpdating set. mNavBarChanged is reset only when a callback exists to receive it.
   @Override
   public void onNavigationBarViewLoaded() {
      try {
         if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mItemsContainer != null) {
               // Items tagged hidden stay INVISIBLE through toggleItemsVisibility; all other items
               // are shown.
               toggleItemsVisibility(true);
               mLifeCycleState = NavBar_LifeCycle.VISIBLE;
               mItemsContainer.setVisibility(VISIBLE);
               mIsUpdating = false;
               mLoaded = true;
               if (mLoadingCallback != null) {
                  mLoadingCallback.loaded(mNavBarChanged);
                  mNavBarChanged = false;
               }
            }
         } else {
            post(this::onNavigationBarViewLoaded);
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   public void onPause() {
      mActionManager.disableObserver(this);
   }

   public void onResume() {
      mActionManager.enableObserver(this);
   }

   /**
    * Show items in priority order
    */
   public void prioritiseItems() {
      try {
         //Only prioritise items if the container is finished setting up child views
         if (mWaitingCount == 0) {
            //Track priority of items to remove first
            int priority = 0;
            boolean needsPrioritising = true;

            //Create new instance of repo so views can be reset via the instance
            mRemovedRepository = new PSConfigNavigationBarItems();

            // Each round measures the groups and, for every overlapping pair, removes the children
            // at the current priority from both, then moves to the next priority. The loop ends,
            // and loading completes, in the first round that finds no overlap, so priority 0 items
            // are the first to be dropped.
            while (needsPrioritising) {
               ViewGroup leftEnd = mItemsLeft;
               ViewGroup rightEnd = mItemsRight;
               // In right-to-left layouts the right container sits at the left end, so the ends
               // swap; the area codes passed to checkRemovedView follow the swapped ends, not the
               // container fields.
               boolean RTL = mReaderManager.getConfigManager().isRightToLeft();
               if (RTL) {
                  leftEnd = mItemsRight;
                  rightEnd = mItemsLeft;
               }
               //Get end of left items, start of right items and bounds of center items
               int leftStartPosition = leftEnd.getLeft();
               // The left end's right edge is its left plus its total width. E.g. a left group at
               // x 0 that is 320 wide and a middle group starting at 300 gives 320 > 300, so left
               // and middle overlap; the right group's start is then compared against the middle's
               // end.
               leftStartPosition += PSUtils.calculateViewGroupWidth(leftEnd);
               int rightStartPosition = rightEnd.getLeft();
               // With no middle items the middle bounds start at the right end's start, so a left
               // end running past the right end trips the first check, which then removes only
               // left items since the middle has none.
               int centerStartPosition = mItemsMiddle.getChildCount() == 0 ? rightStartPosition : mItemsMiddle.getLeft();
               int centerEndPosition = centerStartPosition + PSUtils.calculateViewGroupWidth(mItemsMiddle);

               //Start assuming no views overlapping
               boolean isOverlappingLeft = false;
               boolean isOverlappingRight = false;
               boolean isOverlappingEnds = false;

               //Check if left and center views are touching/overlapping
               if (leftStartPosition > centerStartPosition) {
                  //Get all the views at the priority level
                  //Store views to remove in a stack (LIFO) so that we can guarantee the order they are re-inserted with (FILO)
                  Stack<View> lefts = getChildrenWithPriority(leftEnd, priority);
                  Stack<View> centers = getChildrenWithPriority(mItemsMiddle, priority);
                  //Remove the views
                  while (!lefts.empty()) {
                     View removedView = lefts.pop();
                     checkRemovedView(removedView, 0);
                     leftEnd.removeView(removedView);
                  }
                  while (!centers.empty()) {
                     View removedView = centers.pop();
                     checkRemovedView(removedView, 2);
                     mItemsMiddle.removeView(removedView);
                  }
                  isOverlappingLeft = true;
               }

               //Check if right and center views are touching/overlapping
               if (rightStartPosition < centerEndPosition) {
                  //Store views to remove in a stack (LIFO) so that we can guarantee the order they are re-inserted with (FILO)
                  Stack<View> rights = getChildrenWithPriority(rightEnd, priority);
                  Stack<View> centers = getChildrenWithPriority(mItemsMiddle, priority);
                  //Remove the views
                  while (!rights.empty()) {
                     View removedView = rights.pop();
                     checkRemovedView(removedView, 1);
                     rightEnd.removeView(removedView);
                  }
                  while (!centers.empty()) {
                     View removedView = centers.pop();
                     checkRemovedView(removedView, 2);
                     mItemsMiddle.removeView(removedView);
                  }
                  isOverlappingRight = true;
               }

               //Check if left and right views are touching/overlapping
               if (!isOverlappingLeft && !isOverlappingRight && leftStartPosition > rightStartPosition) {
                  //Store views to remove in a stack (LIFO) so that we can guarantee the order they are re-inserted with (FILO)
                  Stack<View> lefts = getChildrenWithPriority(leftEnd, priority);
                  // Reached only when neither end overlapped the middle this round; both ends then
                  // lose their children at the current priority.
                  Stack<View> rights = getChildrenWithPriority(rightEnd, priority);
                  //Remove the views
                  while (!lefts.empty()) {
                     View removedView = lefts.pop();
                     checkRemovedView(removedView, 0);
                     leftEnd.removeView(removedView);
                  }
                  while (!rights.empty()) {
                     View removedView = rights.pop();
                     checkRemovedView(removedView, 1);
                     rightEnd.removeView(removedView);
                  }
                  isOverlappingEnds = true;
               }

               //We have dealt with overlapping views
               if (!isOverlappingLeft && !isOverlappingRight && !isOverlappingEnds) {
                  needsPrioritising = false;
                  onNavigationBarViewLoaded();
               } else {
                  //Prioritise next level if still needed
                  priority++;
               }
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Clears all three groups but leaves mAllItems, the state maps and the repository as they are,
   // so the next setup finds no existing children and treats every item as new.
   @Override
   public void removeAllItems() {
      try {
         if (mItemsLeft != null) {
            mItemsLeft.removeAllViews();
         }
         if (mItemsMiddle != null) {
            mItemsMiddle.removeAllViews();
         }
         if (mItemsRight != null) {
            mItemsRight.removeAllViews();
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Same as the parent; setup calls it with 0 to clear this view's own background while the
   // AppBarLayout carries the configured colour.
   @Override
   public void setBackgroundColor(@ColorInt int color) {
      super.setBackgroundColor(color);
   }

   @Override
   public void setItemsList(PSConfigNavigationBarItems items) {
      this.mAllItems = items;
   }

   public void setLifeCycleState(NavBar_LifeCycle mLifeCycleState) {
      this.mLifeCycleState = mLifeCycleState;
   }

   public void setLoaded(boolean loaded) {
      this.mLoaded = loaded;
   }

   public void setNavBarConfig(PSConfigNavigationBar navBarConfig) {
      this.mNavBarConfig = navBarConfig;
   }

   // Pads the item group on the button's side so items don't sit under it. Needs this bar to be
   // measured already: with zero width only the reference is stored. Errors here are printed
   // rather than reported.
   public void setToggleNavBarBtn(ImageView toggleNavBarBtn) {
      //Store button reference
      try {
         mToggleNavBarBtn = toggleNavBarBtn;
         if (mToggleNavBarBtn != null) {
            int navbarWidth = getMeasuredWidth();
            if (navbarWidth > 0) {
               //Find position to align button to
               int toggleNavBarLeftPos = mToggleNavBarBtn.getLeft();
               //Find button width
               int bntWidth = mToggleNavBarBtn.getMeasuredWidth();
               // E.g. a 1080 px bar with a 48 px button at left 16: 16 < 540, so the left group
               // gets 64 px left padding. A button at left 1000 instead gives the right group
               // quad_offset plus 48 px right padding; the group fields are used here without the
               // RTL swap.
               if (toggleNavBarLeftPos < navbarWidth / 2) {
                  //Button is on the left half, add padding to left side of left items
                  mItemsLeft.setPadding(toggleNavBarLeftPos + bntWidth, mItemsLeft.getPaddingTop(), mItemsLeft.getPaddingRight(), mItemsLeft.getPaddingBottom());
               } else {
                  //Button is on the right half, add padding to right side of right items
                  int rightPadding = getResources().getDimensionPixelSize(R.dimen.quad_offset);
                  rightPadding += bntWidth;
                  mItemsRight.setPadding(mItemsRight.getPaddingLeft(), mItemsRight.getPaddingTop(), rightPadding, mItemsRight.getPaddingBottom());
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setUpdating(boolean isUpdating) {
      this.mIsUpdating = isUpdating;
   }

   // Shortest overload: treats setup as complete, which hides items during the rebuild, and passes
   // no unique id and no tabs down the overload chain.
   @Override
   public void setup(Context context, PSConfigNavigationBar barConfig, LoadingCallback callback) {
      try {
         setup(context, barConfig, true, callback);
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // A null item set fails the pass. The waiting count is reset to the item total before any item
   // is built, because builders and callbacks decrement it as each item finishes.
   @Override
   public void setupAllItems(Context context,
             PSConfigNavigationBarItems items) {
      try {
         if (items != null) {
            mAllItems = items;
            mWaitingCount = items.getItemCount();

            List<PSConfigItem> centers = items.middle;
            // In right-to-left layouts the middle items are added in reverse order, using a copy
            // so the config list keeps its own order.
            if (mReaderManager.getConfigManager().isRightToLeft()) {
               if (centers != null) {
                  List<PSConfigItem> reverseList = new ArrayList<>(centers);
                  Collections.reverse(reverseList);
                  centers = reverseList;
               }
            }
            //Top priority, center alignment
            setupItems(context, mItemsMiddle, mStatesMiddle,centers);
            //Priority after center has been laid out
            setupItems(context, mItemsLeft, mStatesLeft, items.left);
            //Priority after center has been laid out - some overlap with left possible with this placement
            setupItems(context, mItemsRight, mStatesRight, items.right);
         } else {
            failedToLoad();
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
         failedToLoad();
      }
   }

   /**
    * Sets up a single NaviItem in the top navigation bar
    *
    * @param context
    *                     Context
    * @param parent
    *                     View that will hold our item, also called the parent view container
    * @param itemGuid
    *                     Config of the item
    * @param states
    *                     State of the item
    * @param stateIndex
    *                     Index of the state that we're looking up in the states array
    * @param stateOffset
    *                     Offset when parsing states that don't exist at a stateIndex and therefore we decrement indexes since they don't exist, this helps decrement the stateIndex to
    *                     the correct value since we're missing some indexes
    * @return int Updated state offset
    */
   @Override
   public int setupItem(Context context,
          ViewGroup parent,
          PSConfigItem itemGuid,
          SparseArray<PSConfigItemState.ITEM_STATE> states,
          int stateIndex,
          int stateOffset) {

      // Missing inputs return the offset unchanged and skip the item without counting it down.
      if (context == null || parent == null || itemGuid == null) {
         return stateOffset;
      }

      try {
         PSNavigationBarItemView navItemUI = null;
         // States are looked up by the item's position in its list; an index with no entry means
         // DEFAULT.
         PSConfigItemState.ITEM_STATE state = states.get(stateIndex);
         if (state == null) {
            state = PSConfigItemState.ITEM_STATE.DEFAULT;
         }

         PSConfigItemState naviConfig = itemGuid.getState(state);

         // When the item has no config for the requested state, DEFAULT's config is used and the
         // substitution is logged.
         if (naviConfig == null) {
            naviConfig = itemGuid.getState(PSConfigItemState.ITEM_STATE.DEFAULT);
            Log.e(TAG, "State: " + state.name() + " requested for type:" + itemGuid.type + ", action: " + naviConfig.action.name + " and url: " + naviConfig.url + " was not found, using " +
                    PSConfigItemState.ITEM_STATE.DEFAULT
                    .name());
         } else {
            Log.i(TAG, "Item: " + naviConfig.label + " & state: " + state.name());
         }

         boolean changedState = false;
         boolean changedDisplay = false;
         //Check to see if the state has changed from the currently displayed state. This ensures that we update state appropriately.
         //This is because state change is determined by the action so it's not uncommon to refresh the entire NavBar on each page
         boolean foundExisting = false;
         int childCount = parent.getChildCount();
         for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View childView = parent.getChildAt(childIndex);

            Object tag = childView.getTag(R.id.tag_itemGuid);
            Object tagState = childView.getTag(R.id.tag_itemState);
            Object tagOrientation = childView.getTag(R.id.tag_orientation);
            // Only children carrying all three tags written further down (guid, state config and
            // orientation) are compared; the first guid match, ignoring case, ends the scan.
            if (tag instanceof String && tagState instanceof PSConfigItemState && tagOrientation instanceof Integer) {

               if (((String) tag).equalsIgnoreCase(itemGuid.mGuid)) {
                  // A different state config means the item changed; otherwise a display check
                  // using the stored orientation can still force a rebuild.
                  if (!tagState.equals(naviConfig)) {
                     //Item state has changed, update navbar to reflect new state
                     changedState = true;
                  } else if (PSConfigItemState.hasDisplayChanged(context, (Integer)tagOrientation, (PSConfigItemState) tagState)) {
                     //Item display has changed, update navbar to reflect new state
                     changedDisplay = true;
                  }
                  foundExisting = true;
                  break;
               }
            }
         }

         // Work is needed when the item is new or its state or display changed; an existing,
         // unchanged item is simply counted down.
         boolean actionNeeded = changedState || !foundExisting || changedDisplay;
         //A new item that is disabled doesn't alter the navbar
         boolean affectsNavBar = !(actionNeeded && !foundExisting && !naviConfig.isEnabled(context));
         // mNavBarChanged only goes from false to true here, so a single changed item in a pass is
         // enough to trigger prioritising later.
         if (!mNavBarChanged && affectsNavBar) {
            mNavBarChanged = actionNeeded;
         }

         if (actionNeeded) {
            if (naviConfig.isEnabled(context)) {
               // The type picks the builder, and each builder decrements mWaitingCount itself when
               // it finishes, an image only once its load ends; an unknown type becomes an empty
               // text item counted down right here.
               if ("image".equals(itemGuid.type)) {
                  navItemUI = setupImageNaviItem(context, itemGuid, naviConfig);
               } else if ("text".equals(itemGuid.type) || "pageNumberSpinner".equals(itemGuid.type) || "text2".equals(itemGuid.type)) {
                  navItemUI = setupTextNaviItem(context, itemGuid, naviConfig);
               } else if ("search".equals(itemGuid.type)) {
                  navItemUI = setupSearchNaviItem(context, itemGuid, naviConfig);
               } else {
                  navItemUI = new PSNavigationBarItemTextView(context);
                  mWaitingCount--;
               }
               //Setup the action
               navItemUI.setAction(naviConfig.action);
               // A listener supplied by the builder is kept; a non-clickable item loses its
               // listener either way.
               if (navItemUI.getOnClickListener() == null) {
                  navItemUI.setOnClickListener(getNavBarItemClickListener(navItemUI.getAction()));
               }
               if (!naviConfig.clickable) {
                  navItemUI.setOnClickListener(null);
               }
               //Set parent view
               navItemUI.setParentView(parent);
               //Setup size of navigation bar item
               setupNaviItemLayoutParams(navItemUI, itemGuid, naviConfig);

               setupNaviItemContentViewLayoutParams(navItemUI, itemGuid, naviConfig);
               //Keep the config item & state as to compare any changes and to reuse config items
               navItemUI.setTag(R.id.tag_itemConfig, itemGuid);
               navItemUI.setTag(R.id.tag_itemGuid, itemGuid.mGuid);
               navItemUI.setTag(R.id.tag_itemState, naviConfig);
               navItemUI.setTag(R.id.tag_orientation, context.getResources().getConfiguration().orientation);
               
               //Default start as invisible otherwise we'd get it flashing while we animate other items
               Integer currentVisibility = naviConfig.hidden ? INVISIBLE : null;
               // Hidden items store INVISIBLE so toggleItemsVisibility keeps them hidden; others
               // store null and follow the toggle flag.
               navItemUI.setTag(R.id.tag_itemVisibility, currentVisibility);
               navItemUI.setVisibility(INVISIBLE);

               //Case to add using state index and not offset
               if (changedState || changedDisplay) {
                  //Remove old view and add new one
                  parent.removeViewAt(stateIndex - stateOffset);
               }
               
               navItemUI.updateLayoutDirection(navItemUI);
               // The position is the list index minus items skipped so far; e.g. with items A,
               // disabled B and C, B adds 1 to the offset, so C goes in at child position 2 - 1 =
               // 1.
               parent.addView(navItemUI, stateIndex - stateOffset);
               //Wrap around the combined items (Happens when the container doesn't have definite width i.e. we add two things into an existing empty view and the view doesn't automatically expand
               // to the width required after updating)
               ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
               layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
               parent.setLayoutParams(layoutParams);

               //Update the page label if storage of it was required
               if ("pageNumberSpinner".equals(itemGuid.type) && !TextUtils.isEmpty(mStorageNum)) {
                  updatePageLabel(mStorageNum, false);
                  mStorageNum = null;
               }
               // May be the call that brings the count to zero; for image items the count drops
               // later in the load callback instead.
               finishSetup();
            } else {
               // Disabled item: any existing view for it is removed, and the offset grows so later
               // items in the group land one slot earlier.
               if (foundExisting) {
                  //Remove the old view
                  parent.removeViewAt(stateIndex - stateOffset);
               }

               stateOffset++;
               //This container is disabled, mark is as complete
               mWaitingCount--;
               finishSetup();
            }
         } else {
            //Item is unchanged, mark it as complete
            mWaitingCount--;
            finishSetup();
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      // The offset returned here feeds the next item in the same group.
      return stateOffset;
   }

   // Items are processed in list order with a shared offset; a null context, parent or list skips
   // the whole group, so its items are never counted down.
   @Override
   public void setupItems(Context context, ViewGroup parent, SparseArray<PSConfigItemState.ITEM_STATE> states, List<PSConfigItem> items) {
      if (context != null && parent != null && items != null) {
         try {
            int numOfConfigItems = items.size();
            /** Keeps track of state index offset, when some items are empty so we shift the index back to ensure it's data is correct when the user calls numerical index to access the state objects */
            int stateOffset = 0;
            for (int i = 0; i < numOfConfigItems; i++) {
               PSConfigItem config = items.get(i);
               stateOffset = setupItem(context, parent, config, states, i, stateOffset);
            }
         } catch (Exception e) {
            ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ce.setInternalException(e);
            ReaderManager.getInstance().reportError(ce);
         }
      }
   }

   // Sizes the item's inner view as a percentage of the toolbar's measured height; e.g. 60 with a
   // 140 px toolbar gives 84 px tall, and 84 px wide when square. A zero or negative percentage
   // leaves the size untouched.
   protected void setupNaviItemContentViewLayoutParams(PSNavigationBarItemView itemView, PSConfigItem naviItem, PSConfigItemState state) {
      try {
         if (!naviItem.type.equals("")) {
            View contentView = itemView.getContentView();
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

            if (state.heightPercentage > 0) {
               int toolbarHeight = mToolbar.getMeasuredHeight();
               float heightPercentage = state.heightPercentage / 100f;
               float heightAmount = (heightPercentage * toolbarHeight);
               contentLayoutParams.height = Math.round(heightAmount);
               if (state.isSquare) {
                  contentLayoutParams.width = Math.round(heightAmount);
               }
               contentView.setLayoutParams(contentLayoutParams);
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Item views get wrap width, full group height, vertical centring and the state's margins; an
   // empty type leaves the params null.
   protected void setupNaviItemLayoutParams(PSNavigationBarItemView itemView, PSConfigItem naviItem, PSConfigItemState state) {
      LinearLayout.LayoutParams itemLayout = null;

      try {
         if (!naviItem.type.equals("")) {
            itemLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemLayout.gravity = Gravity.CENTER_VERTICAL;
            itemLayout.leftMargin = state.mMarginLeft;
            itemLayout.rightMargin = state.mMarginRight;
            itemLayout.topMargin = state.mMarginTop;
            itemLayout.bottomMargin = state.mMarginBottom;
         }

         itemView.setLayoutParams(itemLayout);
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Builds an iconified SearchView item that swaps places with the search title: opening search
   // hides the title and preloads its text without quotes, closing shows the title again, and
   // submitting goes through submitSearchQuery. Counted down as soon as it is built; returns null
   // on error.
   protected PSNavigationBarItemView setupSearchNaviItem(final Context context, PSConfigItem naviItem, PSConfigItemState state) {
      try {
         PSNavigationBarItemSearchView itemView = new PSNavigationBarItemSearchView(context);
         final SearchView searchView = (SearchView) itemView.getContentView();
         // The search field's background matches the bar's configured background colour.
         searchView.setBackgroundColor(mNavBarConfig.settings.backgroundColor);
         searchView.setIconifiedByDefault(true);
         searchView.setOnSearchClickListener(view -> {
            try {
               //Hide the view that contains the title
               if (mSearchTitle != null) {
                  mSearchTitle.setVisibility(GONE);

                  String startQuery = mSearchTitle.getText().toString();
                  if (!TextUtils.isEmpty(startQuery)) {
                     startQuery = startQuery.replace("\"", "");
                  }
                  searchView.setQuery(startQuery, false);
               }
            } catch (Exception e) {
               ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
               ce.setInternalException(e);
               ReaderManager.getInstance().reportError(ce);
            }
         });

         searchView.setOnCloseListener(() -> {
            try {
               //Show the view that contains the title
               if (mSearchTitle != null) {
                  mSearchTitle.setVisibility(VISIBLE);
               }
            } catch (Exception e) {
               ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
               ce.setInternalException(e);
               ReaderManager.getInstance().reportError(ce);
            }
            return false;
         });

         //Apply tint
         if (naviItem.getCurrentConfigItemState() != null) {
            itemView.updateTintColour(naviItem.getCurrentConfigItemState());
         }

         //Don't use the extracted full screen editor on landscape mode
         searchView.setImeOptions(searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);

         SearchManager searchManager = (SearchManager) mReaderManager.getApplicationContext().getSystemService(Context.SEARCH_SERVICE);
         // Suggestions are attached only when the context is an AppCompatActivity and the config
         // enables them, since the searchable info is looked up by that activity's component name.
         if ((context instanceof AppCompatActivity) && mReaderManager.getConfigManager().shouldShowSearchSuggestions()) {
            searchView
                  .setSearchableInfo(searchManager.getSearchableInfo(((AppCompatActivity) context).getComponentName()));
         }
         searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionClick(int position) {
               try {
                  Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
                  cursor.moveToPosition(position);

                  //Reference to the query column
                  int queryColumn = 2;
                  String suggestionQuery = cursor.getString(queryColumn);
                  // Passing true submits the chosen suggestion, so it runs through
                  // onQueryTextSubmit and submitSearchQuery below.
                  searchView.setQuery(suggestionQuery, true);
               } catch (Exception e) {
                  ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                  ce.setInternalException(e);
                  ReaderManager.getInstance().reportError(ce);
               }
               // Returning true marks the suggestion click as handled here.
               return true;
            }

            @Override
            public boolean onSuggestionSelect(int position) {
               return false;
            }
         });
         searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) {
               submitSearchQuery(searchView, query);
               return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
               return false;
            }
         });

         //Initially set as iconified, so only icon shows
         searchView.setIconified(true);
         if (mSearchTitle != null) {
            // Tapping the title opens the search field with the current query, quotes removed.
            mSearchTitle.setOnClickListener(view -> {
               try {
                  searchView.setIconified(false);
                  searchView.setQuery(mSearchTitle.getText().toString().replace("\"", ""), false);
               } catch (Exception e) {
                  ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                  ce.setInternalException(e);
                  ReaderManager.getInstance().reportError(ce);
               }
            });
         }
         mWaitingCount--;
         return itemView;
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      return null;
   }

   // Styles a text item from its state config. A pageNumberSpinner item becomes mPageNumberLabel
   // and gets its text later from updatePageLabel instead of the label, and a text2 item becomes
   // mSearchTitle. Returns null on error.
   protected PSNavigationBarItemView setupTextNaviItem(Context context, PSConfigItem naviItem, PSConfigItemState naviConfig) {
      try {
         PSNavigationBarItemView itemView = new PSNavigationBarItemTextView(context);
         View contentView = itemView.getContentView();

         if (contentView instanceof TextView) {
            TextView textView = (TextView) contentView;

            if ("pageNumberSpinner".equals(naviItem.type)) {
               mPageNumberLabel = textView;
            } else {
               if (!TextUtils.isEmpty(naviConfig.label)) {
                  textView.setText(naviConfig.label);
               }
            }

            int text_color = naviConfig.tintColor;
            // A tint of 0 means unset and falls back to opaque black.
            textView.setTextColor(text_color == 0 ? 0xFF000000 : text_color);

            int text_size = naviConfig.fontSize;
            if (text_size > 0) {
               // Size uses TextView's default unit, scaled pixels; 0 or less keeps the theme size.
               textView.setTextSize(text_size);
            }

            // -1 means no style; otherwise the style is applied over the current typeface.
            if (naviConfig.fontStyle != -1) {
               textView.setTypeface(textView.getTypeface(), naviConfig.fontStyle);
            }

            int min_width = naviConfig.minWidth;
            // -1 means no minimum; the value is in dp, e.g. 40 dp at density 2.0 becomes 80 px.
            if (min_width != -1) {
               min_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, min_width, getResources().getDisplayMetrics());
               textView.setMinWidth(min_width);
            }

            if ("text2".equals(naviItem.type)) {
               mSearchTitle = textView;
            }

            // Counted down only when the content is a TextView; any other content type leaves the
            // item pending.
            mWaitingCount--;
         }
         return itemView;
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      return null;
   }

   // Creates the image item and starts an asynchronous load. The item counts down when the load
   // fails, after tinting, or when the delivered image has been laid out with a non-zero width;
   // each of these paths then calls finishSetup.
   protected PSNavigationBarItemView setupImageNaviItem(Context context, PSConfigItem naviItem, PSConfigItemState naviConfig) {
      try {
         final PSNavigationBarItemView itemView = new PSNavigationBarItemImageView(context);
         itemView.setUrl(naviConfig.url);
         itemView.setContentDescription(naviConfig.label);

         IContentManager.IContentListener<ByteContent> imageListener = new IContentManager.IContentListener<ByteContent>() {

            @Override
            public void failed(ContentException e) {
               try {
                  mReaderManager.getStylingManager().setViewTint(itemView.getContentView(), naviConfig.tintColor);
                  mWaitingCount--;
                  finishSetup();
               } catch (Exception ex) {
                  ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                  ce.setInternalException(ex);
                  ReaderManager.getInstance().reportError(ce);
               }
            }

            @Override
            public void deliverContent(ByteContent byteContent) {
               try {
                  // Waits for a layout pass in which the content has width and has been laid out,
                  // then removes the listener so the count drops just once.
                  ViewTreeObserver viewTO = itemView.getViewTreeObserver();
                  viewTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                     @Override
                     public void onGlobalLayout() {
                        try {
                           View contentView = itemView.getContentView();
                           boolean layoutComplete = contentView.getMeasuredWidth() > 0 && contentView.isLaidOut();
                           if (layoutComplete) {
                              ViewTreeObserver viewTO = itemView.getViewTreeObserver();
                              viewTO.removeOnGlobalLayoutListener(this);
                              mWaitingCount--;
                              finishSetup();
                           }
                        } catch (Exception e) {
                           ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                           ce.setInternalException(e);
                           ReaderManager.getInstance().reportError(ce);
                        }
                     }
                  });

                  mReaderManager.getStylingManager().setViewTint(itemView.getContentView(), naviConfig.tintColor);
               } catch (Exception e) {
                  ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                  ce.setInternalException(e);
                  ReaderManager.getInstance().reportError(ce);
               }
            }
         };

         ImageOptions options = new ImageOptions();
         // With a unique id the image is loaded into that id's temp directory.
         if (!TextUtils.isEmpty(mUniqueId)) {
            options.requestedPath = ReaderManager.getInstance().getPathManager().getTempDirFor(mUniqueId);
         }

         ImageView contentView = (ImageView)itemView.getContentView();
         contentView.setTag(R.id.tag_imageUrl,itemView.getUrl());
         mReaderManager.getImageManager().loadImage(contentView, itemView.getUrl(), options, imageListener);
         return itemView;
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }

      return null;
   }

   // Marks the bar as shown and runs the show animation built by showToolbarAnim.
   public void showToolbar() {
      try {
         mShowingToolbar = true;
         showToolbarAnim().start();
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Applies visibility to each child of all three groups: a child with an Integer visibility tag
   // always takes that value, others take VISIBLE or INVISIBLE per the flag.
   @Override
   public void toggleItemsVisibility(boolean visible) {

      try {
         synchronized (mItemsContainer) {
            if (mItemsContainer != null) {
               int visVal = visible ? VISIBLE : INVISIBLE;

               int left_child_count;
               if (mItemsLeft != null) {
                  left_child_count = mItemsLeft.getChildCount();
                  for (int i = 0; i < left_child_count; i++) {
                     View child_machine = mItemsLeft.getChildAt(i);
                     Object tag = child_machine.getTag(R.id.tag_itemVisibility);
                     if (tag instanceof Integer) {
                        child_machine.setVisibility((Integer)tag);
                     }else{
                        child_machine.setVisibility(visVal);
                     }
                  }
               }

               int center_child_count;
               if (mItemsMiddle != null) {
                  center_child_count = mItemsMiddle.getChildCount();
                  for (int i = 0; i < center_child_count; i++) {
                     View child_machine = mItemsMiddle.getChildAt(i);
                     Object tag = child_machine.getTag(R.id.tag_itemVisibility);
                     if (tag instanceof Integer) {
                        child_machine.setVisibility((Integer)tag);
                     }else{
                        child_machine.setVisibility(visVal);
                     }
                  }
               }

               int right_child_count;
               if (mItemsRight != null) {
                  right_child_count = mItemsRight.getChildCount();
                  for (int i = 0; i < right_child_count; i++) {
                     View child_machine = mItemsRight.getChildAt(i);
                     Object tag = child_machine.getTag(R.id.tag_itemVisibility);
                     if (tag instanceof Integer) {
                        child_machine.setVisibility((Integer)tag);
                     }else{
                        child_machine.setVisibility(visVal);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Direction comes from mShowingToolbar; isOverlay only matters when hiding.
   public void toggleNavBar(boolean isOverlay) {
      try {
         if (mShowingToolbar) {
            hideToolbar(isOverlay);
         } else {
            showToolbar();
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Replaces a group's state map; it takes effect on the next setup pass.
   public void updateLeftStates(SparseArray<PSConfigItemState.ITEM_STATE> statesLeft) {
      this.mStatesLeft = statesLeft;
   }

   public void updateMiddleStates(SparseArray<PSConfigItemState.ITEM_STATE> statesMiddle) {
      this.mStatesMiddle = statesMiddle;
   }

   // Sets the page label and schedules a width check 100 ms later; removing the pending check
   // first means a quick run of page changes triggers one check. Without a label view, or with
   // null text, the text is kept for later only when storing is asked for, e.g. on EDITION_LOADED.
   @Override
   public void updatePageLabel(String currentPageNumTxt, boolean storeNumIfNULLLabel) {
      try {
         if (mPageNumberLabel != null && currentPageNumTxt != null) {
            // The width is read before the new text is set, so the runnable compares the old width
            // against the re-measured one.
            mCurrentPageNumberLabelWidth = mPageNumberLabel.getMeasuredWidth();

            mPageNumberLabel.setText(currentPageNumTxt);
            mPageNumberLabel.setHint(getContext().getString(R.string.pageBrowser_open_hint));

            mPageNumberLabel.removeCallbacks(mNavBarUpdaterRunnable);
            mPageNumberLabel.postDelayed(mNavBarUpdaterRunnable, 100);
         } else if (storeNumIfNULLLabel) {
            // Null text with storing enabled clears any stored label.
            mStorageNum = currentPageNumTxt;
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   public void updateRightStates(SparseArray<PSConfigItemState.ITEM_STATE> statesRight) {
      this.mStatesRight = statesRight;
   }

   // Overload without a unique id.
   @Override
   public void setup(Context context, PSConfigNavigationBar barConfig, boolean isSetupComplete, LoadingCallback callback) {
      try {
         setup(context, barConfig, null, isSetupComplete, callback);
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Overload without tabs.
   public void setup(Context context, PSConfigNavigationBar barConfig, String uniqueId, boolean isSetupComplete, LoadingCallback callback) {
      try {
         setup(context, barConfig, uniqueId, isSetupComplete, false, callback);
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
      }
   }

   // Applies a bar config: records the callback and, if no pass is running, starts one by hiding
   // items, styling tabs, curve, shadow and backgrounds, then building items. A call during a
   // running pass only replaces the callback, so that pass reports to the newest one. A null
   // config or any exception fails the pass.
   public void setup(Context context, PSConfigNavigationBar barConfig, String uniqueId, boolean isSetupComplete, boolean useTabs, LoadingCallback callback) {
      try {
         mLoadingCallback = callback;

         if (!mIsUpdating) {
            mLoaded = false;
            mLifeCycleState = NavBar_LifeCycle.HIDDEN;
            mIsUpdating = true;

            // Items are hidden during a rebuild so partially built groups don't flash;
            // onNavigationBarViewLoaded reveals them again.
            if (mItemsContainer != null && isSetupComplete) {
               mItemsContainer.setVisibility(INVISIBLE);
               toggleItemsVisibility(false);
            }

            mUniqueId = uniqueId;
            mUsesTabs = useTabs;

            if (barConfig != null) {

               mNavBarConfig = barConfig;

               if (barConfig.settings != null) {
                  PSConfigNavigationBarSettings settings = barConfig.settings;
                  final int backgroundColour = settings.backgroundColor;

                  //Set the tabLayout style
                  if (mTabLayout != null) {
                     // Tabs are shown and styled only when requested; otherwise the tab layout is
                     // removed from the layout with GONE.
                     if (useTabs) {
                        mTabLayout.setBackgroundColor(settings.backgroundColor);
                        PSConfigTabBarSettings tabBarSettings = barConfig.settings.tabBarSettings;
                        if (tabBarSettings != null) {
                           if (tabBarSettings.mHairlineColor != 0) {
                              mTabLayout.setSelectedTabIndicatorColor(tabBarSettings.mHairlineColor);
                           }

                           // Order matters: ColorStateList uses the first matching spec, and the
                           // empty spec matches any state, so it has to stay last.
                           int[][] states = new int[][]{
                                   new int[] {android.R.attr.state_selected}, //Selected
                                   new int[] {android.R.attr.state_enabled},      //Enabled
                                   new int[] {}                                   //Disabled should cover unselectable
                           };

                           int[] colors = new int[]{
                                   0, //Selected
                                   0,                 //Enabled
                                   0                  //Disabled
                           };

                           ColorStateList tabTintList = mTabLayout.getTabTextColors();

                           //Set default colours so they are not overwritten if no alternative colour is provided
                           colors[0] = tabTintList.getColorForState(states[0], 0);
                           colors[1] = tabTintList.getColorForState(states[1], 0);
                           colors[2] = tabTintList.getColorForState(states[2], 0);

                           // A config colour of 0 means unset; the unselected colour fills both
                           // the enabled and the fallback slots.
                           if (tabBarSettings.mSelectedTabTextColor != 0) {
                              colors[0] = tabBarSettings.mSelectedTabTextColor;
                           }

                           if (tabBarSettings.mTabTextColor != 0) {
                              colors[1] = tabBarSettings.mTabTextColor;
                              colors[2] = tabBarSettings.mTabTextColor;
                           }

                           tabTintList = new ColorStateList(states, colors);

                           mTabLayout.setTabTextColors(tabTintList);
                        }
                        mTabLayout.setVisibility(VISIBLE);
                     } else {
                        mTabLayout.setVisibility(GONE);
                     }
                  }

                  // Corner radius in dp, used only when no per-corner radiusStyle is given.
                  int navBarCorner = settings.bkgCornerRadius;

                  // Footer views are used by default, header views when the bar is a header.
                  View navBarCurveContainer = mFooterCurveContainer;
                  View navBarCurveShadow =  mFooterCurveShadow;
                  View navBarCurve =  mFooterCurve;
                  if (settings.isHeader) {
                     navBarCurveContainer = mHeaderCurveContainer;
                     navBarCurveShadow =  mHeaderCurveShadow;
                     navBarCurve =  mHeaderCurve;
                  }

                  PSRadiusStyle rs = settings.radiusStyle;
                  // Per-corner radii are used as given, without dp conversion, in
                  // GradientDrawable's top-left, top-right, bottom-right, bottom-left order, each
                  // as an x and y pair.
                  if (rs != null) {
                     final int topLeftAmount = rs.topLeft;
                     final int topRightAmount = rs.topRight;
                     final int bottomLeftAmount = rs.bottomLeft;
                     final int bottomRightAmount = rs.bottomRight;

                     if (navBarCurveContainer != null && navBarCurveContainer.getVisibility() != VISIBLE) {
                        navBarCurveContainer.setVisibility(VISIBLE);
                     }

                      //Set round corners
                       if (navBarCurveShadow != null) {
                          if (mNavBarConfig.settings.requiresShadow) {
                              Resources resources = getResources();
                              Drawable shadowDrawable = resources.getDrawable(R.drawable.background_curved_shadow);
                              // mutate gives this view its own drawable state, so changing
                              // orientation, radii or colour doesn't alter other users of the same
                              // resource.
                              GradientDrawable navShadowBackground = (GradientDrawable) shadowDrawable.mutate();
                              // The shadow gradient runs top to bottom for a header and bottom to
                              // top for a footer.
                              GradientDrawable.Orientation direction = GradientDrawable.Orientation.BOTTOM_TOP;
                              if (mNavBarConfig.settings.isHeader) {
                                 direction = GradientDrawable.Orientation.TOP_BOTTOM;
                              }

                              navShadowBackground.setOrientation(direction);
                              navShadowBackground
                                      .setCornerRadii(new float[]{topLeftAmount, topLeftAmount, topRightAmount, topRightAmount, bottomRightAmount, bottomRightAmount, bottomLeftAmount, bottomLeftAmount});

                              if (navBarCurveShadow.getVisibility() != VISIBLE) {
                                  navBarCurveShadow.setVisibility(VISIBLE);
                              }

                              navBarCurveShadow.setBackground(navShadowBackground);
                          }else{
                              if (navBarCurveShadow.getVisibility() != GONE) {
                                  navBarCurveShadow.setVisibility(GONE);
                              }
                          }
                       }
                      if (navBarCurve != null) {
                         Resources resources = getResources();
                         Drawable navBarCurveDrawable = resources.getDrawable(R.drawable.background_curved);
                         GradientDrawable navBackground = (GradientDrawable) navBarCurveDrawable.mutate();
                         navBackground.setColor(backgroundColour);
                         navBackground
                            .setCornerRadii(new float[]{topLeftAmount, topLeftAmount, topRightAmount, topRightAmount, bottomRightAmount, bottomRightAmount, bottomLeftAmount, bottomLeftAmount});

                         navBarCurve.setBackground(navBackground);
                      }
                  } else if (navBarCurveContainer != null) {
                     if (navBarCorner != 0) {
                        if (navBarCurveContainer.getVisibility() != VISIBLE) {
                           navBarCurveContainer.setVisibility(VISIBLE);
                        }

                        // dp to px, e.g. 8 dp at density 3.0 becomes 24 px.
                        navBarCorner = (int)TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, navBarCorner, getResources().getDisplayMetrics());

                        if (navBarCurveShadow != null) {
                           if (mNavBarConfig.settings.requiresShadow) {
                               Resources resources = getResources();
                               Drawable shadowDrawable = resources.getDrawable(R.drawable.background_curved_shadow);
                               GradientDrawable navShadowBackground = (GradientDrawable) shadowDrawable.mutate();
                               GradientDrawable.Orientation direction = GradientDrawable.Orientation.BOTTOM_TOP;
                               if (mNavBarConfig.settings.isHeader) {
                                   direction = GradientDrawable.Orientation.TOP_BOTTOM;
                               }

                               navShadowBackground.setOrientation(direction);

                               // The first four array values are the top-left and top-right radii,
                               // so a header rounds its bottom corners and a footer its top
                               // corners.
                               int bottomCurve = 0;
                               int topCurve = 0;
                               if (mNavBarConfig.settings.isHeader) {
                                   topCurve = navBarCorner;
                                   bottomCurve = 0;
                               } else {
                                   bottomCurve = navBarCorner;
                                   topCurve = 0;
                               }

                               navShadowBackground.setCornerRadii(new float[]{bottomCurve, bottomCurve, bottomCurve, bottomCurve, topCurve, topCurve, topCurve, topCurve});

                               if (navBarCurveShadow.getVisibility() != VISIBLE) {
                                   navBarCurveShadow.setVisibility(VISIBLE);
                               }

                               navBarCurveShadow.setBackground(navShadowBackground);
                           }else{
                               if (navBarCurveShadow.getVisibility() != GONE) {
                                   navBarCurveShadow.setVisibility(GONE);
                               }
                           }
                        }

                        if (navBarCurve != null) {
                           Resources resources = getResources();
                           Drawable navBarCurveDrawable = resources.getDrawable(R.drawable.background_curved);
                           GradientDrawable navBackground = (GradientDrawable) navBarCurveDrawable.mutate();
                           navBackground.setColor(backgroundColour);

                           int bottomCurve = 0;
                           int topCurve = 0;
                           if (mNavBarConfig.settings.isHeader) {
                              topCurve = navBarCorner;
                              bottomCurve = 0;
                           } else {
                              bottomCurve = navBarCorner;
                              topCurve = 0;
                           }

                           // Same corner layout as the shadow: a header rounds its bottom corners
                           // and a footer its top corners with the converted radius.
                           navBackground.setCornerRadii(new float[]{bottomCurve, bottomCurve, bottomCurve, bottomCurve, topCurve, topCurve, topCurve, topCurve});

                           navBarCurve.setBackground(navBackground);
                        }
                     } else {
                        if (navBarCurveContainer.getVisibility() != GONE) {
                           navBarCurveContainer.setVisibility(GONE);
                        }
                     }
                  }

                  if (mToolbar != null) {
                     // The toolbar is cleared to transparent while the AppBarLayout takes the
                     // configured background colour.
                     mToolbar.setBackgroundColor(0);
                  }

                  if (mAppBarLayout != null) {
                     mAppBarLayout.setBackgroundColor(backgroundColour);
                  }

                  //Reset background ready for new settings being set
                  setBackgroundColor(0);
               }

               // Items are built even when settings are missing; this call starts the waiting
               // count and the completion flow for the pass.
               setupAllItems(context, barConfig.items);
            } else {
               failedToLoad();
            }
         }
      } catch (Exception e) {
         ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
         ce.setInternalException(e);
         ReaderManager.getInstance().reportError(ce);
         failedToLoad();
      }
   }
}
