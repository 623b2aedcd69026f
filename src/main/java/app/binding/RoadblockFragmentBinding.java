/*
 * Abstract binding for the roadblock layout. It exposes the call-us view, headline, subheadline
 * and the secondary headline and body texts, and stores a call-us visibility flag for the
 * subclass. It also offers static inflate helpers for fragment_roadblock, and the flag's setter is
 * abstract.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvinor.newspaper.cairnspost.R;

public abstract class RoadblockFragmentBinding extends ViewDataBinding {
  public final TextView callUsView;

  public final TextView headline;

  public final TextView secondaryBody;

  public final TextView secondaryHeadline;

  public final TextView subheadline;

  protected boolean mCallUsVisible;

  /**
   * Fields come from differently named arguments: headline from callUsHeadline and subheadline
   * from callUsPhoneNumber; the card, image, layout and scroll arguments arrive in slot order but
   * are not kept.
   */
  protected RoadblockFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView articleCard, SimpleDraweeView articleThumbnail, TextView callUsHeadline,
      TextView callUsPhoneNumber, TextView callUsView, LinearLayout callUsLayoutButtons,
      LinearLayout callUsRootLayout, ImageView imageviewBackground, ImageView plusIcon,
      ImageView plusIconBig, TextView secondaryHeadline, TextView secondaryBody,
      CardView rootCardView, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callUsView = callUsView;
    this.headline = callUsHeadline;
    this.secondaryBody = secondaryBody;
    this.secondaryHeadline = secondaryHeadline;
    this.subheadline = callUsPhoneNumber;
  }

  /**
   * Same as the four-argument form, using DataBindingUtil's default binding component.
   */
  public static RoadblockFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoadblockFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Inflates fragment_roadblock into root, attaching it only when attachToRoot is true, and
    // returns the binding for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_roadblock, root, attachToRoot, component);
  }

  public abstract void setCallUsVisible(boolean callUsVisible);
}
