/*
 * Abstract binding for the news login screen that exposes the button, intro text, login container
 * and toolbar, and leaves the click-listener setter to a subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.views.CustomFontTextView;

public abstract class MyNewsLoginBinding extends ViewDataBinding {
  public final Button button;

  public final CustomFontTextView introText;

  public final LinearLayout loginContainer;

  public final Toolbar toolbar;

  protected View.OnClickListener mClickListener;

  /**
   * Arguments arrive in slot order from the subclass; introText is filled from the loginText
   * argument and toolbar from toolbarEditMynewsIntro, and the remaining image and text arguments
   * are not kept as fields.
   */
  protected MyNewsLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, CustomFontTextView haveAccount, ImageView imageviewBackground,
      ImageView imageviewMynewsLogo, LinearLayout loginContainer, CustomFontTextView loginText,
      Toolbar toolbarEditMynewsIntro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.introText = loginText;
    this.loginContainer = loginContainer;
    this.toolbar = toolbarEditMynewsIntro;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
