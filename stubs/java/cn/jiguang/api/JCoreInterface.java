/*
 * Stand-in for the JPush core's JCoreInterface (not served by any registry): the daemon service's
 * action, and asyncExecute, which runs the SDK's work on one background thread.
 */
package cn.jiguang.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class JCoreInterface {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "JCore");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static String getDaemonAction() {
        return "cn.jpush.android.intent.DaemonService";
    }

    public static void asyncExecute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
