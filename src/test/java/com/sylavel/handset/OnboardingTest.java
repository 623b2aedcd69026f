/*
 * Starts the app on a first run and checks it lands on OnboardingActivity. It then taps next
 * through the first four pages, checking the page indicator's height and that each body line after
 * the first page is not clipped. On the fifth page it starts My News and checks that MainActivity
 * follows, onboarding finishes and the shown flag is stored. The second test repeats all of this
 * under a different screen qualifier. currentPage finds the shown page's fragment by
 * FragmentPagerAdapter's tag.
 */
package com.sylavel.handset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.prefs.AppPrefs;
import host.Start;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest {

    @Test
    public void aFirstStartTapsThroughOnboardingToMyNews() throws Exception {
        ShellStart.store();
        Activity onboarding = ShellStart.start();
        assertEquals(OnboardingActivity.class, onboarding.getClass());

        ViewPager pager = onboarding.findViewById(com.sollario.readerui.R.id.viewPager);
        View dots = onboarding.findViewById(R.id.pageIndicator);
        // Converts dp to pixels; at density 2 the 12 dp allowance is 24 px on top of the
        // indicator's vertical padding.
        float dp = onboarding.getResources().getDisplayMetrics().density;
        assertTrue(dots.getHeight() > 0 && dots.getHeight() <= dots.getPaddingTop() + dots.getPaddingBottom() + 12 * dp);
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            if (page > 0) {
                // pages 2 to 4: the body line shows whole
                TextView body = currentPage(onboarding, pager).findViewById(R.id.body);
                // A body not clipped is at least as tall as its text layout plus its top and
                // bottom compound padding.
                assertTrue(body.getHeight() + " px", body.getHeight() >= body.getLayout().getHeight() + body.getCompoundPaddingTop() + body.getCompoundPaddingBottom());
            }
            currentPage(onboarding, pager).findViewById(R.id.bottom_next).performClick();
            // The page change posted by the click runs only when the paused main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four next taps move the pager from page 0 to page 4.
        assertEquals(4, pager.getCurrentItem());
        currentPage(onboarding, pager).findViewById(R.id.start_my_news).performClick();

        // The activity following onboarding is MainActivity, and onboarding is finishing.
        assertEquals(MainActivity.class, Start.follow(onboarding).getClass());
        assertTrue(onboarding.isFinishing());
        assertTrue(AppPrefs.isOnboardingShown(RuntimeEnvironment.getApplication()));
    }

    /** The same on a taller screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aFirstStartTapsThroughOnboardingToMyNewsOnATallerScreen() throws Exception {
        // Runs the same steps; this method's Config qualifier sets the screen size.
        aFirstStartTapsThroughOnboardingToMyNews();
    }

    /** The page on show: FragmentPagerAdapter tags each page with the pager's id and its position. */
    private static View currentPage(Activity activity, ViewPager pager) {
        // The tag is "android:switcher:" plus the pager's id and the current position; an untagged
        // page makes getView throw on null.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }
}
