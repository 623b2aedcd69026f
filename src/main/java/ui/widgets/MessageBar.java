/*
 * Shows a bar view inflated from MessageBarBinding inside a parent found by walking up from a
 * given view, slides it in by translation and can remove it after a delay. make() builds and
 * configures the bar. show() first slides out and removes any MessageBarLayout already in the
 * parent, and shows the new bar only after that removal. dismiss() slides the bar down by its own
 * height and then removes it. The instant flag decides whether each move sets the offset directly
 * or runs a 400 ms animation.
 */
package ui.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.sylavel.handset.view.MessageBarLayout;

import app.binding.MessageBarBinding;

public class MessageBar {

  /**
   * Length of each slide animation; animationDuration is applied separately as the start delay.
   */
  private static final int ANIMATION_DURATION = 400;
  // a duration of -1 keeps the bar shown until dismissed
  private static final long LENGTH_PERSISTENT = -1L;
  private MessageBarBinding binding;
  private ViewGroup parent;
  /**
   * Time before the automatic dismiss; LENGTH_PERSISTENT turns off the timer.
   */
  private long durationMillis;
  /**
   * Set once the action listener has run and dismiss has been requested; only clearActionTaken
   * resets it.
   */
  private boolean actionTaken;
  /**
   * False by default, so moves animate unless setAnimated(false) is called.
   */
  private boolean instant;
  /**
   * Start delay for each slide; showAfterDismiss runs with it set to zero, and the earlier value
   * is restored afterwards.
   */
  private long animationDuration;

  /**
   * Inflates the bar without attaching it, so that showBar can add it to the parent later.
   */
  private MessageBar(ViewGroup parent) {
    this.parent = parent;
    binding = MessageBarBinding.inflate(LayoutInflater.from(parent.getContext()), parent,
        false);
  }

  /**
   * Returns early when the view is already at the target offset, and then the listener's
   * onAnimationEnd is called at once.
   */
  private void animateTranslation(final View view, float translationY, ViewPropertyAnimatorListener listener) {
    if (view.getTranslationY() == translationY) {
      if (listener != null) {
        listener.onAnimationEnd(view);
      }
      return;
    }

    // Make actual animation
    ViewCompat.animate(view)
        .translationY(translationY)
        .setDuration(ANIMATION_DURATION)
        .setStartDelay(animationDuration)
        .setListener(listener)
        .start();
  }

  /**
   * Walks up from the view. The first CoordinatorLayout found wins; otherwise a FrameLayout with
   * the content id wins; otherwise the outermost other FrameLayout seen is returned, because each
   * one overwrites the fallback. Example: a view in FrameLayout A, inside FrameLayout B, with
   * neither a coordinator nor the content id, gives B. If nothing matches, the result is null.
   */
  private static ViewGroup findSuitableParent(View currentView) {
    ViewGroup fallbackParent = null;

    do {
      if (currentView instanceof CoordinatorLayout) {

        return (ViewGroup) currentView;
      }

      if (currentView instanceof FrameLayout) {

        if (currentView.getId() == android.R.id.content) {
          return (ViewGroup) currentView;
        } else {
          fallbackParent = (ViewGroup) currentView;
        }
      }

      if (currentView != null) {
        ViewParent parent = currentView.getParent();
        // The walk stops at a parent that is not a View, as at the top of the window's hierarchy.
        currentView = (parent instanceof View) ? (View) parent : null;
      }
    } while (currentView != null);

    return fallbackParent;
  }

  /**
   * Finds the first MessageBarLayout child of the parent, starts sliding it down by its height and
   * returns true, so the caller does not show yet. When that slide ends the view is removed and
   * the check runs again, so existing bars are cleared one by one before this bar is shown.
   */
  private boolean dismissExisting() {
    for (int index = 0; index < parent.getChildCount(); index++) {
      View existingView = parent.getChildAt(index);

      if (existingView instanceof MessageBarLayout) {
        MessageBar messageBar = this;
        animateTo(existingView, existingView.getHeight(), new ViewPropertyAnimatorListener() {
          @Override
          public void onAnimationEnd(View view) {
            if (parent == null) {
              return;
            }

            parent.removeView(view);

            if (!tryDismissExisting(messageBar)) {
              // The delayed show runs with no start delay, because a slide-out has already taken
              // place.
              long durCached = animationDuration;
              animationDuration = 0;
              showAfterDismiss(messageBar);
              animationDuration = durCached;
            }
          }

          @Override
          public void onAnimationStart(View view) {
          }

          @Override
          public void onAnimationCancel(View view) {
          }
        });
        return true;
      }
    }

    return false;
  }

  /**
   * Runs the caller's click listener, dismisses the bar, then sets actionTaken so that
   * isActionTaken reports the click.
   */
  private void handleAction(View.OnClickListener listener, View sender) {
    listener.onClick(sender);

    // Click means dismiss
    dismiss();

    actionTaken = true;
  }

  public static MessageBar make(View view, int textRes, long durationMillis) {
    String text = view.getResources().getString(textRes);
    return make(view, text, durationMillis);
  }

  public static MessageBar make(View view, String text, long durationMillis) {
    MessageBar toast = new MessageBar(findSuitableParent(view));

    toast.setText(text);
    toast.setDuration(durationMillis);

    return toast;
  }

  private void showBar() {
    View barView = binding.getRoot();
    parent.addView(barView);

    animateTo(barView, 0, null);

    // Example: 3000 removes the bar about 3 s after it is shown. If the bar is dismissed earlier,
    // the posted dismiss later finds no parent and does nothing.
    if (durationMillis != LENGTH_PERSISTENT) {
      binding.getRoot().postDelayed(this::dismiss, durationMillis);
    }
  }

  /**
   * When instant, the offset is set directly and listener.onAnimationEnd runs at once, so removal and any
   * follow-up show happen synchronously.
   */
  private void animateTo(final View view, float translationY, ViewPropertyAnimatorListener listener) {
    if (instant) {
      view.setTranslationY(translationY);

      if (listener != null) {
        listener.onAnimationEnd(view);
      }
    } else {
      animateTranslation(view, translationY, listener);
    }
  }

  /**
   * Acts only while the bar is attached; each call before removal starts the slide-out again.
   */
  public void dismiss() {
    final View view = binding.getRoot();

    if (view.getParent() != null) {
      animateTo(view, view.getHeight(), new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationEnd(View view) {
          if (parent != null) {
            parent.removeView(view);
          }
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
      });
    }
  }

  public MessageBar withAnimation() {
    this.instant = false;
    return this;
  }

  public boolean isActionTaken() {
    return actionTaken;
  }

  /**
   * Any attached bar counts as shown, including one that is still sliding out.
   */
  public boolean isShown() {
    return binding.getRoot().getParent() != null;
  }

  public void clearActionTaken() {
    actionTaken = false;
  }

  public MessageBar setActionResource(int textRes, View.OnClickListener listener) {
    // Resolves the string through the parent's resources.
    String text = parent.getResources().getString(textRes);
    return setAction(text, listener);
  }

  public MessageBar setAction(String text, final View.OnClickListener listener) {
    // A null listener clears the click handler and leaves the previous action text in place.
    if (listener != null) {
      binding.setActionListener(view -> handleAction(listener, view));

      binding.action.setText(text);
    } else {
      binding.setActionListener(null);
    }

    return this;
  }

  public MessageBar setAnimated(boolean animated) {
    this.instant = !animated;
    return this;
  }

  public MessageBar setDuration(final long durationMillis) {
    this.durationMillis = durationMillis;
    return this;
  }

  public MessageBar setText(String text) {
    binding.message.setText(text);
    return this;
  }

  /**
   * If an existing bar is found, this bar is shown later from dismissExisting's end callback
   * instead.
   */
  public void show() {
    if (!dismissExisting()) {
      showBar();
    }
  }

  /**
   * Static hooks used by the anonymous listener in dismissExisting to repeat the check and then
   * show.
   */
  static boolean tryDismissExisting(MessageBar messageBar) {
    return messageBar.dismissExisting();
  }

  static void showAfterDismiss(MessageBar messageBar) {
    messageBar.showBar();
  }
}
