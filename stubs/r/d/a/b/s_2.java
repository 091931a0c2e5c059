// Stand-in for blankj ToastUtils.showShort.
package r.d.a.b;

import com.blankj.utilcode.util.ToastUtils;

public final class s_2 {

    private s_2() {
    }

    /** ToastUtils.showShort(text). */
    public static void a(CharSequence text) {
        ToastUtils.showShort(text);
    }
}
