package app.ui2

import android.os.Handler
import android.os.Message

/**
 * Adapts a (Message) -> Boolean function to a handler callback.
 */
internal class HandlerCallbackAdapter(private val function: (Message) -> Boolean) : Handler.Callback {
    /**
     * Returning true tells the Handler the message was handled, so it does not call its own
     * handleMessage.
     */
    override fun handleMessage(message: Message): Boolean {
        return function.invoke(message)
    }
}
