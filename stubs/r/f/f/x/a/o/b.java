// Stand-in for the camera scanner's open-camera holder.
package r.f.f.x.a.o;

import android.hardware.Camera;

public final class b {
    public final Camera b;

    b(Camera camera) {
        b = camera;
    }
}
