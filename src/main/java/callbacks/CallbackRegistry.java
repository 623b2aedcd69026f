package callbacks;

/**
 * Holds the one callback that the host hands to the reader; the reader clears it when its container closes.
 * (Written by the readerui part because PSReaderContainerActivity needs it; the package is epaper's.)
 */
public class CallbackRegistry {
    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private Object mCallback;

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public void setCallback(Object callback) {
        mCallback = callback;
    }

    public Object getCallback() {
        return mCallback;
    }
}
