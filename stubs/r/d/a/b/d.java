// Stand-in for blankj FileUtils (createOrExistsDir of the parent, createFileByDeleteOldFile).
package r.d.a.b;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public final class d {

    private d() {
    }

    /** FileUtils.createFileByDeleteOldFile(file). */
    public static boolean a(File file) {
        return FileUtils.createFileByDeleteOldFile(file);
    }

    /** FileUtils.createOrExistsDir(file.getParentFile()): makes the folder the file goes in. */
    public static boolean c(File file) {
        return FileUtils.createOrExistsDir(file.getParentFile());
    }
}
