// Stand-in for the camera scanner's light-sensor listener: turns the torch on in the dark and off in bright light.
package r.f.f.x.a;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import r.f.f.x.a.o.d;

public final class a implements SensorEventListener {
    public final Context a;
    /** Camera manager whose torch is switched; cleared when the listener is removed. */
    public d b;
    /** The registered light sensor, or null when none is registered. */
    public Sensor c;

    public a(Context context) {
        a = context;
    }

    @Override public void onSensorChanged(SensorEvent event) {
        d manager = b;
        if (manager == null) return;
        float lux = event.values[0];
        if (lux <= 45.0f) {
            manager.e(true);
        } else if (lux >= 450.0f) {
            manager.e(false);
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
