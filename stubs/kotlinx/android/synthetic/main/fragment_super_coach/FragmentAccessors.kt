/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout fragment_super_coach: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.fragment_super_coach

import com.dorvinor.newspaper.cairnspost.R

val androidx.fragment.app.Fragment.recyclerView: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val androidx.fragment.app.Fragment.progressBar: android.widget.ProgressBar get() = requireView().findViewById(R.id.progressBar)
val androidx.fragment.app.Fragment.prematchMsg: android.widget.TextView get() = requireView().findViewById(R.id.prematchMsg)
