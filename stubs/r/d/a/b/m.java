// Stand-in for blankj SPUtils.getInstance(): the default "spUtils" preferences; field a is the very SharedPreferences it writes.
package r.d.a.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;

public final class m {

    private static m instance;

    /** The SharedPreferences behind SPUtils.getInstance(). */
    public final SharedPreferences a;

    private final SPUtils sp;

    private m(SPUtils sp) {
        this.sp = sp;
        this.a = prefsOf(sp);
    }

    /** The one m, over SPUtils.getInstance(). */
    public static synchronized m b() {
        if (instance == null) {
            instance = new m(SPUtils.getInstance());
        }
        return instance;
    }

    /** SPUtils.getBoolean(key, def). */
    public boolean a(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /** SPUtils.getInt(key, def). */
    public int d(String key, int def) {
        return sp.getInt(key, def);
    }

    /** SPUtils.put(key, value). */
    public void f(String key, int value) {
        sp.put(key, value);
    }

    /** SPUtils.put(key, value). */
    public void g(String key, boolean value) {
        sp.put(key, value);
    }

    // SPUtils keeps its SharedPreferences private (field "sp"); reading it gives the same object
    // even where blankj's cached instance was made under another Application (as in tests). The
    // fallback opens the same file: SPUtils.getInstance() uses "spUtils" with MODE_PRIVATE.
    private static SharedPreferences prefsOf(SPUtils sp) {
        try {
            Field field = SPUtils.class.getDeclaredField("sp");
            field.setAccessible(true);
            return (SharedPreferences) field.get(sp);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
        }
    }
}
