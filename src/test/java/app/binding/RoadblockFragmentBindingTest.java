/*
 * Inflates the roadblock layout without an activity, wraps the view in the generated binding, and
 * checks that the call-us view follows setCallUsVisible, VISIBLE for true and GONE for false, each
 * time after executePendingBindings.
 */
package app.binding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The roadblock's call-us row shows only to a reader who holds an access token. */
@RunWith(RobolectricTestRunner.class)
public class RoadblockFragmentBindingTest {

    @Test
    public void callUsShowsOnlyWhileTheFlagIsSet() {
        // ArticleSetup is initialised with the application before anything is inflated.
        setup.ArticleSetup.Companion.init(RuntimeEnvironment.getApplication());
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_roadblock, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        // The binding is built over the inflated root with a null binding component.
        RoadblockFragmentBindingImpl binding = new RoadblockFragmentBindingImpl(null, root);

        binding.setCallUsVisible(true);
        // Applies the pending change at once, so the visibility can be read on the next line.
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.callUsView.getVisibility());

        binding.setCallUsVisible(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.callUsView.getVisibility());
    }
}
