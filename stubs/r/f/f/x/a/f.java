// Stand-in for the camera scanner's decode thread: a looper thread whose handler decodes preview frames.
package r.f.f.x.a;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class f extends Thread {
    private final c captureHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    f(c captureHandler, Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints, String characterSet) {
        this.captureHandler = captureHandler;
        if (baseHints != null) hints.putAll(baseHints);
        // No formats given: MultiFormatReader tries every format it knows.
        if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // No result point callback hint is added here, unlike zxing's DecodeThread, so possible
        // result points never reach a viewfinder.
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }

    /** The decode handler, once the thread has made it. */
    public Handler a() {
        try {
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override public void run() {
        Looper.prepare();
        handler = new e(captureHandler, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
