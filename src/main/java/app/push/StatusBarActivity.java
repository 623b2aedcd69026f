/*
 * Locks phones to portrait and, on Android M and later, paints the status bar in onCreate from the
 * colour and hide flag held in its fields. Subclasses must call setStatusBarColor,
 * setStatusBarColorHex or setHideStatusBar before super.onCreate, because these values are read
 * only there.
 */
package app.push;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.graphics.ColorUtils;

import com.sylavel.handset.BaseApplication;

/**
 * Activity that supports status bar colouring
 */
public class StatusBarActivity extends AppCompatActivity {

    private int statusBarColor = Color.WHITE;
    private boolean lightStatusBar = true;
    private boolean hideStatusBar = false;

    protected void setStatusBarColor(int color) {
        statusBarColor = color;
        // Luminance above 0.5 counts as a light colour: white (1.0) selects dark icons, while
        // black (0.0) leaves the system UI flags untouched.
        lightStatusBar = ColorUtils.calculateLuminance(color) > 0.5;
    }

    protected void setStatusBarColorHex(String hex) {
        if (hex != null) {
            // A null hex is skipped, while an unrecognised colour string makes Color.parseColor
            // throw IllegalArgumentException.
            setStatusBarColor(Color.parseColor(hex));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!BaseApplication.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hideStatusBar) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);

            if (lightStatusBar) { // dark status bar icons on a light background
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    protected void setHideStatusBar(boolean hide) {
        hideStatusBar = hide;
    }
}
