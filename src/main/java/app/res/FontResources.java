package app.res;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.content.res.ResourcesCompat;

public class FontResources {
    /**
     * Hears whether a font was retrieved; notify* call onFontRetrieved or onFontRetrievalFailed on
     * the given handler (the main thread's when it is null).
     */
    public abstract static class FontResultCallback extends ResourcesCompat.FontCallback {
        public final void notifyRetrieved(Typeface typeface, Handler handler) {
            callbackSuccessAsync(typeface, handler);
        }

        public final void notifyFailed(int reason, Handler handler) {
            callbackFailAsync(reason, handler);
        }
    }
}
