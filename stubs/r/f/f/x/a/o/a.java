// Stand-in for the camera scanner's auto-focus manager: asks for focus every 2 seconds while the preview runs.
package r.f.f.x.a.o;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

public final class a implements Camera.AutoFocusCallback {
    private final Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean useAutoFocus;
    private boolean stopped;

    a(Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        // No auto-focus preference is read here, unlike zxing's AutoFocusManager, which also needs
        // the preferences_auto_focus setting to be on.
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        focus();
    }

    private synchronized void focus() {
        if (useAutoFocus && !stopped) camera.autoFocus(this);
    }

    @Override public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        if (!stopped) handler.postDelayed(this::focus, 2000L);
    }

    /** Stops focusing. */
    public synchronized void c() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        if (useAutoFocus) camera.cancelAutoFocus();
    }
}
