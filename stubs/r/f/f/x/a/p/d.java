// Stand-in for the camera scanner's zoom bar: a vertical seek bar whose listener zooms QrView's camera.
package r.f.f.x.a.p;

import android.content.Context;
import android.widget.SeekBar;

import com.google.zxing.client.android.widget.QrView;
import com.google.zxing.client.android.widget.VSeekBar;

public class d extends VSeekBar {
    public d(Context context) {
        super(context, null);
    }

    public static class a implements SeekBar.OnSeekBarChangeListener {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.getParent() instanceof QrView) {
                QrView view = (QrView) seekBar.getParent();
                if (view.cameraManager != null) view.cameraManager.i(progress, seekBar.getMax());
            }
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
