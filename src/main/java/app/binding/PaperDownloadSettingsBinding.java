/*
 * Abstract binding for the paper-download settings layout. It exposes the auto-delete container,
 * its days text and the auto-download and Wi-Fi-only switches, and its static helpers inflate
 * fragment_settings_paper_download into a binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvinor.newspaper.cairnspost.R;

public abstract class PaperDownloadSettingsBinding extends ViewDataBinding {
  public final RelativeLayout autoDeleteContainer;

  public final TextView autoDeleteDays;

  public final Switch enableAutoDownload;

  public final Switch enableWifiOnly;

  /**
   * The autoDelete argument becomes autoDeleteContainer; the auto-delete message view is accepted
   * but not stored.
   */
  protected PaperDownloadSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout autoDelete, TextView autoDeleteDays, TextView autoDeleteMsg,
      Switch enableAutoDownload, Switch enableWifiOnly) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoDeleteContainer = autoDelete;
    this.autoDeleteDays = autoDeleteDays;
    this.enableAutoDownload = enableAutoDownload;
    this.enableWifiOnly = enableWifiOnly;
  }

  /**
   * Delegates to the four-argument form with the default binding component from DataBindingUtil.
   */
  public static PaperDownloadSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PaperDownloadSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout into root, adding it only when attachToRoot is true, and
    // returns the binding created for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_settings_paper_download, root, attachToRoot, component);
  }
}
