/*
 * Provides a radio button that can tint its button with colours taken from the Material theme. The
 * constructor wraps the context in a theme overlay and reads useMaterialThemeColors from the
 * attributes without applying any tint. Applying happens in onAttachedToWindow, and only when the
 * flag is set and no tint exists yet. The tint list is built once from theme colours and cached in
 * tintList for every later call.
 */
package material.radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.google.android.material.color.MaterialColors;

public class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * ColorStateList picks the first row whose states match, and a negative attribute means that
     * state must be absent. Row order matches the colors array indexes built in
     * getMaterialThemeColorsTintList.
     */
    private static final int[][] colorStates = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    /**
     * Style whose values are used when neither the XML attributes nor the defStyleAttr theme
     * attribute supply one.
     */
    private static final int defaultStyleRes = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.radioButtonStyle);
    }

    /**
     * Each colour layers a theme colour over colorSurface at a given alpha. Enabled and checked
     * uses colorControlActivated at full alpha, enabled and unchecked uses colorOnSurface at
     * medium alpha, and both disabled rows use colorOnSurface at disabled alpha.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int[] colors = new int[colorStates.length];
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_FULL);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_MEDIUM);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            this.tintList = new ColorStateList(colorStates, colors);
        }
        return this.tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the theme tint only if nothing else has set a button tint, so an existing tint
        // is not replaced.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        if (enabled) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // A null tint list removes the button tint.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    public MaterialRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The overlay-wrapped context is passed to super, so getContext() on the next line returns
        // it and attributes resolve against the overlay theme.
        super(MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, defaultStyleRes), attributeSet, defStyleAttr);
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(getContext(), attributeSet, R.styleable.MaterialRadioButton, defStyleAttr, defaultStyleRes);
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // The TypedArray is recycled once the only needed value has been read.
        attributes.recycle();
    }
}
