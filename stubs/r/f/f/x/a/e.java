// Stand-in for the camera scanner's decode handler: decodes an NV21 preview frame with zxing core.
package r.f.f.x.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

final class e extends Handler {
    private final c captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    e(c captureHandler, Map<DecodeHintType, Object> hints) {
        super(Looper.myLooper());
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override public void handleMessage(Message message) {
        if (!running) return;
        if (message.what == k.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == k.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    /** Reads the Y plane (the first width * height bytes of NV21) and reports success or failure. */
    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole frame is decoded here, unlike zxing's DecodeHandler, which crops to the
            // framing rectangle in preview coordinates through CameraManager.buildLuminanceSource.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | RuntimeException ignored) {
            // no code in this frame (or a frame of the wrong size)
        } finally {
            reader.reset();
        }
        // Only the Result is sent back, with no Bundle holding the barcode bitmap and scale factor
        // that zxing's DecodeHandler attaches.
        Message.obtain(captureHandler, result != null ? k.decode_succeeded : k.decode_failed, result).sendToTarget();
    }
}
