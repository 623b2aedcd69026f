/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout fragment_player_stats: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.fragment_player_stats

import com.dorvinor.newspaper.cairnspost.R

/**
 * Every read looks the view up again through requireView, so a read before onCreateView or after
 * onDestroyView throws IllegalStateException, and an id missing from the layout fails the non-null
 * type. The plugin's own accessors cache views per fragment and give null when the fragment has no
 * view.
 */
val androidx.fragment.app.Fragment.statHeader1: android.widget.TextView get() = requireView().findViewById(R.id.statHeader1)
val androidx.fragment.app.Fragment.statHeader2: android.widget.TextView get() = requireView().findViewById(R.id.statHeader2)
val androidx.fragment.app.Fragment.statHeader3: android.widget.TextView get() = requireView().findViewById(R.id.statHeader3)
val androidx.fragment.app.Fragment.statHeader4: android.widget.TextView get() = requireView().findViewById(R.id.statHeader4)
val androidx.fragment.app.Fragment.statHeader5: android.widget.TextView get() = requireView().findViewById(R.id.statHeader5)
val androidx.fragment.app.Fragment.statHeader6: android.widget.TextView get() = requireView().findViewById(R.id.statHeader6)
val androidx.fragment.app.Fragment.statHeader7: android.widget.TextView get() = requireView().findViewById(R.id.statHeader7)
val androidx.fragment.app.Fragment.statHeader8: android.widget.TextView get() = requireView().findViewById(R.id.statHeader8)
val androidx.fragment.app.Fragment.statHeader9: android.widget.TextView get() = requireView().findViewById(R.id.statHeader9)
val androidx.fragment.app.Fragment.statHeader10: android.widget.TextView get() = requireView().findViewById(R.id.statHeader10)
val androidx.fragment.app.Fragment.statHeader11: android.widget.TextView get() = requireView().findViewById(R.id.statHeader11)
val androidx.fragment.app.Fragment.statHeader12: android.widget.TextView get() = requireView().findViewById(R.id.statHeader12)
val androidx.fragment.app.Fragment.statHeader13: android.widget.TextView get() = requireView().findViewById(R.id.statHeader13)
val androidx.fragment.app.Fragment.statHeader14: android.widget.TextView get() = requireView().findViewById(R.id.statHeader14)
val androidx.fragment.app.Fragment.statHeader15: android.widget.TextView get() = requireView().findViewById(R.id.statHeader15)
val androidx.fragment.app.Fragment.playerStatsRecyclerview: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.playerStatsRecyclerview)
val androidx.fragment.app.Fragment.playerstatsHeader: android.view.View get() = requireView().findViewById(R.id.playerstatsHeader)
val androidx.fragment.app.Fragment.prematchMsg: android.widget.TextView get() = requireView().findViewById(R.id.prematchMsg)
val androidx.fragment.app.Fragment.progressBar: android.widget.ProgressBar get() = requireView().findViewById(R.id.progressBar)
val androidx.fragment.app.Fragment.sticky_scroll_view_header: android.view.View get() = requireView().findViewById(R.id.sticky_scroll_view_header)
