/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout fragment_cricket_scorecard: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.fragment_cricket_scorecard

import com.dorvinor.newspaper.cairnspost.R

val androidx.fragment.app.Fragment.tablayoutCricketScorecard: com.google.android.material.tabs.TabLayout get() = requireView().findViewById(R.id.tablayoutCricketScorecard)
val androidx.fragment.app.Fragment.viewpagerCricketScorecard: androidx.viewpager.widget.ViewPager get() = requireView().findViewById(R.id.viewpagerCricketScorecard)
val androidx.fragment.app.Fragment.textViewCricketScorecardErrorMsg: android.widget.TextView get() = requireView().findViewById(R.id.textViewCricketScorecardErrorMsg)
