/*
 * Abstract binding for the settings layout. It exposes the debug view, the included row-settings
 * binding, the hidden section, the login label, and the paper-download, paper-settings-title and
 * terms texts. It also keeps three flags: hidden, logged in and subscriber. The hidden and
 * logged-in setters are abstract, and the generated subclass implements them to trigger a rebind.
 * The subscriber and token setters are plain methods that feed those flags.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
  public final View debug;

  /**
   * Binding of the included row layout; the subclass links it as a contained binding and runs its
   * bindings along with its own.
   */
  public final RowSettingsBinding rowSettings;

  public final LinearLayout hiddenSection;

  public final TextView loginLabel;

  public final TextView paperDownload;

  public final TextView paperSettingTitle;

  public final TextView termsCondition;

  protected boolean mHidden;

  protected boolean mLoggedIn;

  protected boolean mSubscriber;

  /**
   * Only seven of the fifteen view arguments are stored; the rest arrive in slot order and are
   * dropped.
   */
  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView about, View debug, RowSettingsBinding rowSettings, TextView faq, TextView feedback,
      TextView myAccount, LinearLayout notification, TextView paperDownload,
      TextView paperSettingTitle, TextView rateUs, LinearLayout hiddenSection,
      TextView loginLabel, TextView termsCondition, TextView textSize, TextView viewTutorial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.debug = debug;
    this.rowSettings = rowSettings;
    this.paperDownload = paperDownload;
    this.paperSettingTitle = paperSettingTitle;
    this.hiddenSection = hiddenSection;
    this.loginLabel = loginLabel;
    this.termsCondition = termsCondition;
  }

  /**
   * Delegates with DataBindingUtil's default binding component.
   */
  public static SettingsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates fragment_settings and returns the binding created for it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  public abstract void setHidden(boolean hidden);

  public abstract void setLoggedIn(boolean loggedIn);

  /** Subscriber state: follows the refresh token. */
  public void setSubscriber(boolean subscriber) {
    // Only stores the flag: no dirty bit is set and no rebind is requested, so no view changes
    // because of this call.
    this.mSubscriber = subscriber;
  }

  /** Logged-in state under the token it follows (the access token). */
  public void setHasAccessToken(boolean hasAccessToken) {
    // Goes through the abstract setLoggedIn, so in the generated subclass this sets the logged-in
    // dirty bit and rebinds the login label.
    setLoggedIn(hasAccessToken);
  }

  /** Subscriber state under the token it follows (the refresh token). */
  public void setHasRefreshToken(boolean hasRefreshToken) {
    // Routes to setSubscriber, so like it this changes no view.
    setSubscriber(hasRefreshToken);
  }

  /**
   * Reports the logged-in flag, the same value that setLoggedIn and setHasAccessToken store.
   */
  public boolean isEnabled() {
    return mLoggedIn;
  }
}
