/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout fragment_cricket_scorecard_inning: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.fragment_cricket_scorecard_inning

import com.dorvinor.newspaper.cairnspost.R

val androidx.fragment.app.Fragment.recyclerViewScorecard: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerViewScorecard)
