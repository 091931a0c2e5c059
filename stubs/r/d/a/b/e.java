// Stand-in for blankj GsonUtils (fromJson, getGson, getListType).
package r.d.a.b;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class e {

    private e() {
    }

    /** GsonUtils.fromJson(json, type). */
    public static <T> T a(String json, Class<T> type) {
        return GsonUtils.fromJson(json, type);
    }

    /** GsonUtils.getGson(). */
    public static Gson b() {
        return GsonUtils.getGson();
    }

    /** GsonUtils.getListType(type). */
    public static Type c(Type type) {
        return GsonUtils.getListType(type);
    }
}
