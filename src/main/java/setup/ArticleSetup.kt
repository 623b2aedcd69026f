package setup

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco

/** Prepares what the article screens need once per process: the image pipeline of their rows. */
class ArticleSetup {
    companion object {
        fun init(context: Context) {
            if (!Fresco.hasBeenInitialized()) {
                Fresco.initialize(context.applicationContext)
            }
        }
    }
}
