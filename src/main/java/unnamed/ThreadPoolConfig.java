/*
 * Holds two shared executors: a single-thread executor for serial work, and a pool sized from the
 * CPU core count, found by counting cpu-numbered entries under /sys/devices/system/cpu. Static
 * fields initialise in textual order, so the filter must stay above cpuCount, and the sizes must
 * stay above the static block that builds the pool.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池的配置类
 */
public final class ThreadPoolConfig {
    /**
     * 串行执行器与并行线程池
     */
    public static ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    public static ExecutorService threadPoolExecutor ;


    /**
     * 只接受 cpu 加数字命名的目录
     */
    public static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public final boolean accept(File pathName) {
            String path = pathName.getName();
            if (!path.startsWith("cpu")) return false;
            // Only digits may follow the prefix: "cpu0" and "cpu12" pass, "cpufreq" and "cpuidle"
            // fail, and a bare "cpu" passes because the loop never runs.
            for (int i = 3; i < path.length(); i++) {
                if (path.charAt(i) < '0' || path.charAt(i) > '9') return false;
            }
            return true;
        }
    };
    public static final int cpuCount = countCpuCores();

    public static final int corePoolSize = cpuCount + 1;
    /**
     * With 8 cores the pool keeps 9 core threads and allows up to 17. Because the queue is
     * unbounded, tasks wait in it once all core threads are busy.
     */
    public static final int maximumPoolSize = cpuCount * 2 + 1;
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    public static final ThreadFactory threadFactory = new ThreadFactory() {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public final Thread newThread(@NonNull final Runnable r) {
            return new Thread(r, "eventAsyncAndBackground #" + threadNumber.getAndIncrement());
        }
    };
    //无法执行的任务由调用线程执行
    public static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.CallerRunsPolicy();

    static {
        threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, workQueue, threadFactory, rejectedHandler);
    }
    //计算cpu核数
    public static int countCpuCores() {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cores = 0;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(cpuDirFilter);
            // listFiles returns null when the directory cannot be read; the NullPointerException
            // catch turns that into a count of 0.
            cores = files.length;
        } catch (SecurityException | NullPointerException e) {
            //ignored
        }
        return cores;
    }

}
