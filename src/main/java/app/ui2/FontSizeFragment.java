/*
 * Shows a four-step seek bar for the renderer's text size and stores the chosen multiplier when
 * the user lifts their finger. The bar's progress is an index into fontScales. indexOfScale
 * restores it from RendererSettings, and scaleAt turns it back into a scale. Each stored change
 * shows a restart notice and sends an analytics event naming the step.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylavel.android_analytics.Analytics;
import com.dorvinor.newspaper.cairnspost.R;

import java.util.HashMap;

import app.analytics.AnalyticsHelper.AnalyticsEvent;
import app.ui.RendererSettings;

public class FontSizeFragment extends Fragment {

    private SeekBar seekBar;
    /**
     * Index order matches seek bar positions 0 to 3, and the analytics labels in
     * onStopTrackingTouch compare against these exact float values.
     */
    public float[] fontScales = new float[]{1.0f, 1.1f, 1.3f, 1.5f};

    public FontSizeFragment() {
    }

    public static FontSizeFragment newInstance() {
        return new FontSizeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_font_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Analytics.getInstance().trackScreen(
                getContext(), getContext().getString(R.string.analytics_brand_name),
                getContext().getString(R.string.analytics_site_name),
                "custom fonts", null);

        AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
        parentActivity.getSupportActionBar().setTitle(getString(R.string.label_font_size));
        parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        seekBar = view.findViewById(R.id.text_size_seek_bar);
        // A max of length - 1 gives exactly one position per scale, so any progress is a valid
        // index into fontScales.
        seekBar.setMax(fontScales.length - 1);
        seekBar.setProgress(indexOfScale(RendererSettings.getTextSizeMultiplier(getContext())));

        int margin = getResources().getDimensionPixelSize(R.dimen.fontsize_seekbar_margin);
        seekBar.setPadding(margin, 0, margin, margin);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Starts at the scale shown by the restored progress and changes only through
            // onProgressChanged, so a touch that never moves the thumb keeps the stored scale.
            float scale = scaleAt(seekBar.getProgress());

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                scale = scaleAt(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving happens only when the touch ends, so a drag across several steps stores
                // only the final one.
                RendererSettings.setTextSizeMultiplier(getContext(), scale);
                Toast.makeText(parentActivity, R.string.font_settings_restart_app_msg, Toast.LENGTH_SHORT).show();

                HashMap<String, Object> analyticsMap = new HashMap<String, Object>();

                // Exact float comparison works because scale is only ever read from fontScales, so
                // it is one of these same four literals; for example, progress 2 gives 1.3f and
                // the label three.
                if (scale == 1.0f) {
                    analyticsMap.put("font size", "one");
                } else if (scale == 1.1f) {
                    analyticsMap.put("font size", "two");
                } else if (scale == 1.3f) {
                    analyticsMap.put("font size", "three");
                } else if (scale == 1.5f) {
                    analyticsMap.put("font size", "four");
                }

                Analytics.getInstance().trackEvent(
                        getContext(), getContext().getString(R.string.analytics_brand_name),
                        getContext().getString(R.string.analytics_site_name),
                        AnalyticsEvent.CHANGED_FONT_SIZE.getValue(), null, null, analyticsMap);
            }
        });
    }

    private float scaleAt(int progress) {
        return fontScales[progress];
    }

    /**
     * A stored multiplier that is not in the list, for example 1.2f, falls back to index 0, so the
     * bar shows the smallest size.
     */
    private int indexOfScale(float scale) {
        for (int i = 0; i < fontScales.length; i++) {
            if (fontScales[i] == scale) return i;
        }

        return 0;
    }
}
