package host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.UserHandle;
import android.view.Choreographer;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowRenderNodeAnimatorR;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's ways of a device, for every test (robolectric.properties names this shadow of ContextImpl): each activity
 * has a context of its own, and a receiver is handed the context it was registered on (its ContextImpl's outer
 * context: the Activity, the Application), where Robolectric's own hands it the ContextImpl; and view animations run
 * as the windows are drawn, to their end (Robolectric's default never signals it): under GraphicsMode NATIVE each
 * frame renders as on a device, otherwise Start.settle draws the windows.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class Device extends ShadowContextImpl {

    static {
        // loaded with the first test's Application, before any activity or view
        System.setProperty("robolectric.createActivityContexts", "true");
        ShadowView.setUseRealViewAnimations(true);
        System.setProperty("robolectric.useRealDrawTraversals", "true");
    }

    @RealObject private Context real;

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return register(receiver, filter, null, null, 0);
    }

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return register(receiver, filter, null, null, flags);
    }

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler) {
        return register(receiver, filter, permission, handler, 0);
    }

    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        return register(receiver, filter, permission, handler, flags);
    }

    @Implementation
    protected Intent registerReceiverAsUser(BroadcastReceiver receiver, UserHandle user, IntentFilter filter, String permission, Handler handler) {
        return register(receiver, filter, permission, handler, 0);
    }

    private Intent register(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        Object instrumentation = ReflectionHelpers.callInstanceMethod(ShadowContextImpl.class, this, "getShadowInstrumentation");
        Context outer = ReflectionHelpers.callInstanceMethod(real, "getOuterContext");
        return ReflectionHelpers.callInstanceMethod(instrumentation, "registerReceiverWithContext",
                ClassParameter.from(BroadcastReceiver.class, receiver), ClassParameter.from(IntentFilter.class, filter),
                ClassParameter.from(String.class, permission), ClassParameter.from(Handler.class, handler),
                ClassParameter.from(int.class, flags), ClassParameter.from(Context.class, outer));
    }

    /**
     * An animation that the renderer runs on a view (a circular reveal): a device's render thread draws a frame for it
     * at each vsync, the host's draws none of its own, so while it runs each frame asks its window to draw, and it
     * ends with its duration (robolectric.properties names this shadow too). It extends the shadow that runs such an
     * animation without GraphicsMode NATIVE, as an animator has one shadow.
     */
    @Implements(value = android.view.RenderNodeAnimator.class, isInAndroidSdk = false)
    public static class Renderer extends ShadowRenderNodeAnimatorR {

        @RealObject private android.view.RenderNodeAnimator real;

        @Implementation
        protected void invalidateParent(boolean forceRedraw) {
            Shadow.directlyOn(real, android.view.RenderNodeAnimator.class, "invalidateParent", ClassParameter.from(boolean.class, forceRedraw));
            View target = ReflectionHelpers.getField(real, "mViewTarget");
            Choreographer.getInstance().postFrameCallback(frame -> {
                if (real.isRunning() && target.isAttachedToWindow()) invalidateParent(forceRedraw);
            });
        }
    }
}
