// Stand-in for the camera scanner's camera manager: opens android.hardware.Camera, runs its preview and asks for frames.
package r.f.f.x.a.o;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class d {
    private final Context context;
    /** The open camera, or null. */
    public b c_3;
    /** Auto focus while previewing, or null. */
    public a d;
    /** Framing rectangle on screen. */
    public Rect e;
    /** Framing rectangle in preview coordinates (this stand-in decodes whole frames, so it stays unset). */
    public Rect f;
    /** Whether the preview runs. */
    public boolean h;
    public final c l = new c();

    public d(Context context) {
        this.context = context;
    }

    /** Opens the camera, if not yet open, and shows its preview on the holder's surface. */
    public synchronized void b(SurfaceHolder holder) throws IOException {
        if (c_3 == null) {
            Camera camera = Camera.open();
            if (camera == null) throw new IOException("Camera.open() failed to return object from driver");
            c_3 = new b(camera);
        }
        // No preview size, focus or flash parameters are set here, unlike zxing's openDriver,
        // which configures them through its CameraConfigurationManager.
        c_3.b.setPreviewDisplay(holder);
    }

    /** Starts the preview. */
    public synchronized void g() {
        if (c_3 != null && !h) {
            c_3.b.startPreview();
            h = true;
            d = new a(c_3.b);
        }
    }

    /** Asks for one preview frame, sent to handler as message. */
    public synchronized void a(Handler handler, int message) {
        if (c_3 != null && h) {
            l.b = handler;
            l.c = message;
            c_3.b.setOneShotPreviewCallback(l);
        }
    }

    /** Torch on or off: the first flash mode the camera offers of torch and on, or off. */
    public synchronized void e(boolean on) {
        if (c_3 == null) return;
        Camera.Parameters parameters = c_3.b.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null) return;
        String[] wanted = on ? new String[] {Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_ON}
                : new String[] {Camera.Parameters.FLASH_MODE_OFF};
        for (String mode : wanted) {
            if (modes.contains(mode)) {
                parameters.setFlashMode(mode);
                c_3.b.setParameters(parameters);
                return;
            }
        }
    }

    /** Zoom to progress of max, where the camera can zoom. */
    public synchronized void i(int progress, int max) {
        if (c_3 == null || max <= 0) return;
        Camera.Parameters parameters = c_3.b.getParameters();
        if (!parameters.isZoomSupported()) return;
        parameters.setZoom(parameters.getMaxZoom() * progress / max);
        c_3.b.setParameters(parameters);
    }

    /** The framing rectangle: a centred square of 5/8 of the screen's shorter side. */
    public synchronized Rect c() {
        if (e == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // zxing's CameraManager takes 5/8 of the width and 5/8 of the height separately, each
            // clamped to fixed bounds, so its rectangle need not be square.
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            e = new Rect(left, top, left + size, top + size);
        }
        return e;
    }
}
