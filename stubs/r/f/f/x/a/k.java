// Stand-in for the camera scanner's message ids (R.id.decode, decode_succeeded, ...).
package r.f.f.x.a;

public final class k {
    public static final int decode = 1;
    public static final int decode_failed = 2;
    public static final int decode_succeeded = 3;
    public static final int quit = 4;
}
