// Stand-in for blankj utilcode's app, intent and activity helpers (Utils, AppUtils, IntentUtils, ActivityUtils).
package r.c.a.e.k0;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.Utils;

public final class n0 {

    private n0() {
    }

    /** Utils.getApp(). */
    public static Application S() {
        return Utils.getApp();
    }

    /** AppUtils.getAppVersionCode(). */
    public static int T() {
        return AppUtils.getAppVersionCode();
    }

    /** AppUtils.isAppDebug(). */
    public static boolean Z() {
        return AppUtils.isAppDebug();
    }

    /** Adds FLAG_ACTIVITY_NEW_TASK when newTask is true, as blankj's IntentUtils does. */
    public static Intent V(Intent intent, boolean newTask) {
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    /** IntentUtils.getShareTextIntent(text). */
    public static Intent W(String text) {
        return IntentUtils.getShareTextIntent(text);
    }

    /** ActivityUtils.startActivity(extras, cls). */
    public static void b0(Bundle extras, Class<? extends Activity> cls) {
        ActivityUtils.startActivity(extras, cls);
    }

    /**
     * ActivityUtils.startActivity(intent); a null intent starts nothing and gives false (blankj
     * itself would throw on it).
     */
    public static boolean c0(Intent intent) {
        return intent != null && ActivityUtils.startActivity(intent);
    }

    /** ActivityUtils.startActivityForResult(activity, cls, requestCode). */
    public static void e0(Activity activity, Class<? extends Activity> cls, int requestCode) {
        ActivityUtils.startActivityForResult(activity, cls, requestCode);
    }

    /** ActivityUtils.startActivityForResult(fragment, cls, requestCode). */
    public static void f0(Fragment fragment, Class<? extends Activity> cls, int requestCode) {
        ActivityUtils.startActivityForResult(fragment, cls, requestCode);
    }

    /** ActivityUtils.startActivityForResult(fragment, intent, requestCode, options). */
    public static void g0(Intent intent, Fragment fragment, int requestCode, Bundle options) {
        ActivityUtils.startActivityForResult(fragment, intent, requestCode, options);
    }
}
