package setup

import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

/** Prepares what the article screens need once per process: the image pipeline of their rows. */
class ArticleSetup {
    companion object {
        fun init(context: Context) {
            if (!Fresco.hasBeenInitialized()) {
                // Encoded bytes are kept in Java buffers, so the pipeline runs without Fresco's native libraries.
                val config = ImagePipelineConfig.newBuilder(context.applicationContext)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build()
                Fresco.initialize(context.applicationContext, config, null, false)
            }
        }
    }
}
