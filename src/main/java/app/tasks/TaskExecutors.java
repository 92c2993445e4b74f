package app.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    /**
     * Posts to the main looper, so commands run later and never inline.
     */
    public final static Executor mainThreadExecutor = new MainThreadExecutor();
    // Runs commands directly on the calling thread.
    public final static Executor directExecutor = new DirectExecutor();
}
