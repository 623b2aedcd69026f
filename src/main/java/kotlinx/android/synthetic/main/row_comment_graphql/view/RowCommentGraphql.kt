// The views of layout row_comment_graphql, as the Kotlin Android Extensions plugin gave them (the plugin is not
// served for this Kotlin): written out once, by id.
package kotlinx.android.synthetic.main.row_comment_graphql.view

import android.view.View
import android.widget.TextView
import com.dorvinor.newspaper.cairnspost.R

val View.left_margin: View get() = findViewById(R.id.left_margin)
val View.delimiter: View get() = findViewById(R.id.delimiter)
val View.author: TextView get() = findViewById(R.id.author)
val View.created_at: TextView get() = findViewById(R.id.created_at)
val View.body: TextView get() = findViewById(R.id.body)
val View.comment_id: TextView get() = findViewById(R.id.comment_id)
val View.parent_id: TextView get() = findViewById(R.id.parent_id)
val View.reply: TextView get() = findViewById(R.id.reply)
val View.flag: TextView get() = findViewById(R.id.flag)
val View.like: TextView get() = findViewById(R.id.like)
val View.likeCount: TextView get() = findViewById(R.id.likeCount)
val View.pendingText: TextView get() = findViewById(R.id.pendingText)
val View.edit: TextView get() = findViewById(R.id.edit)
val View.editedLabel: TextView get() = findViewById(R.id.editedLabel)
