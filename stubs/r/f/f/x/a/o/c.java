// Stand-in for the camera scanner's preview callback: hands one frame to the handler that asked for it.
package r.f.f.x.a.o;

import android.hardware.Camera;
import android.os.Handler;

public final class c implements Camera.PreviewCallback {
    /** Handler that asked for a frame, or null when none is wanted. */
    public Handler b;
    /** Message the frame is sent with (width in arg1, height in arg2, bytes in obj). */
    public int c;

    @Override public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = b;
        if (handler == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        handler.obtainMessage(c, size.width, size.height, data).sendToTarget();
        b = null;
    }
}
