// Stand-in for blankj ThreadUtils (executeByIo, cancel) and its Task and SimpleTask.
package r.d.a.b;

import com.blankj.utilcode.util.ThreadUtils;

public final class p_2 {

    private p_2() {
    }

    /** ThreadUtils.cancel(task). */
    public static void a(c<?> task) {
        ThreadUtils.cancel(task);
    }

    /** ThreadUtils.executeByIo(task): a() runs on an IO thread, then f, e or c on the main thread. */
    public static <T> void b(c<T> task) {
        ThreadUtils.executeByIo(task);
    }

    /** ThreadUtils.SimpleTask: e and c do nothing. */
    public abstract static class b<T> extends c<T> {

        @Override
        public void e(Throwable t) {
        }

        @Override
        public void c() {
        }
    }

    /** ThreadUtils.Task under short names. */
    public abstract static class c<T> extends ThreadUtils.Task<T> {

        /** doInBackground. */
        public abstract T a();

        /** onSuccess. */
        public abstract void f(T result);

        /** onFail. */
        public abstract void e(Throwable t);

        /** onCancel. */
        public abstract void c();

        @Override
        public final T doInBackground() {
            return a();
        }

        @Override
        public final void onSuccess(T result) {
            f(result);
        }

        @Override
        public final void onFail(Throwable t) {
            e(t);
        }

        @Override
        public final void onCancel() {
            c();
        }
    }
}
