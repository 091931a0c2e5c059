// Stand-in for the camera scanner's drawable ids: the app's view-finder picture.
package r.f.f.x.a;

public final class j {
    public static final int ic_view_finder = com.telsalin.qr.R.drawable.ic_view_finder;
}
