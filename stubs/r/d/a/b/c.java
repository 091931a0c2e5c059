// Stand-in for blankj ConvertUtils.dp2px.
package r.d.a.b;

import com.blankj.utilcode.util.ConvertUtils;

public final class c {

    private c() {
    }

    /** ConvertUtils.dp2px(dp). */
    public static int a(float dp) {
        return ConvertUtils.dp2px(dp);
    }

    /** ConvertUtils.dp2px(dp), for Kotlin callers that pass an Int. */
    public static int a(int dp) {
        return ConvertUtils.dp2px(dp);
    }
}
