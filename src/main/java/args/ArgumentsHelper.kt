package args

import android.os.Bundle

/**
 * Reads the arguments that the navigation graph hands to the podcast destinations.
 */
object ArgumentsHelper {
    @JvmField
    val channelArgumentsParser = ChannelArgumentsParser()

    class ChannelArguments(val channelId: String?)

    class ChannelArgumentsParser {
        fun parse(bundle: Bundle): ChannelArguments = ChannelArguments(bundle.getString("channelId"))
    }
}
