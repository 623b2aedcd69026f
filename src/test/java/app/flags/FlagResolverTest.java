/*
 * Checks that FlagResolver maps a sport code and a team name to a flag drawable, and returns the
 * default flag when either does not match.
 */
package app.flags;

import static org.junit.Assert.assertEquals;

import com.dorvinor.newspaper.cairnspost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagResolverTest {

    @Test
    public void findsTheSportsOwnFlagAndFallsBackToTheDefault() {
        assertEquals(R.drawable.flag_afl_bulldogs, FlagResolver.getFlagResource("afl", "Bulldogs"));
        // The team match ignores case, "league" picks the NRL set, a two-word name finds its own
        // flag, and an unknown team or a null sport falls back to flag_default.
        assertEquals(R.drawable.flag_nrl_bulldogs, FlagResolver.getFlagResource("league", "bulldogs"));
        assertEquals(R.drawable.flag_afl_gold_coast, FlagResolver.getFlagResource("afl", "Gold Coast"));
        assertEquals(R.drawable.flag_default, FlagResolver.getFlagResource("afl", "nowhere"));
        assertEquals(R.drawable.flag_default, FlagResolver.getFlagResource(null, "bulldogs"));
    }
}
