// Stand-in for the camera scanner's capture handler: runs the decode thread and hands results to QrView's callback.
package r.f.f.x.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.client.android.widget.QrView;

import java.util.Collection;
import java.util.Map;

import r.f.f.x.a.o.d;

public final class c extends Handler {
    public enum a { PREVIEW, SUCCESS, DONE }

    private final QrView view;
    /** The decode thread. */
    public final f b;
    public a c_3;
    public final d d;

    public c(QrView view, Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
             String characterSet, d cameraManager) {
        super(Looper.getMainLooper());
        this.view = view;
        b = new f(this, decodeFormats, baseHints, characterSet);
        b.start();
        c_3 = a.SUCCESS;
        d = cameraManager;
        cameraManager.g();
        restartPreviewAndDecode();
    }

    @Override public void handleMessage(Message message) {
        if (c_3 == a.DONE) return;
        if (message.what == k.decode_succeeded) {
            c_3 = a.SUCCESS;
            view.ambientLightManager.a(); // QrView names its beep manager ambientLightManager
            if (view.callback != null) view.callback.onResult((Result) message.obj);
        } else if (message.what == k.decode_failed) {
            // No code in that frame: ask the camera for the next one.
            c_3 = a.PREVIEW;
            d.a(b.a(), k.decode);
        }
    }

    private void restartPreviewAndDecode() {
        if (c_3 == a.SUCCESS) {
            c_3 = a.PREVIEW;
            d.a(b.a(), k.decode);
            view.getViewfinderView().invalidate();
        }
    }
}
