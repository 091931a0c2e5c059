// Stand-in for blankj PathUtils.getExternalPicturesPath.
package r.d.a.b;

import com.blankj.utilcode.util.PathUtils;

public final class g {

    private g() {
    }

    /** PathUtils.getExternalPicturesPath(); "" when there is no external storage. */
    public static String a() {
        return PathUtils.getExternalPicturesPath();
    }
}
