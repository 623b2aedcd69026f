/*
 * Stand-in for the accessors that the kotlin-android-extensions compiler plugin (not served for this
 * Kotlin) makes for the views of layout row_player: each looks the view up by its id.
 */
package kotlinx.android.synthetic.main.row_player.view

import com.dorvinor.newspaper.cairnspost.R

val android.view.View.playerA: android.widget.TextView get() = findViewById(R.id.playerA)
val android.view.View.scoreA: android.widget.TextView get() = findViewById(R.id.scoreA)
val android.view.View.playerB: android.widget.TextView get() = findViewById(R.id.playerB)
val android.view.View.scoreB: android.widget.TextView get() = findViewById(R.id.scoreB)
