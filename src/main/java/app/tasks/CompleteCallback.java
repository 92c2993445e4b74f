/*
 * Wraps an OnCompleteListener so that, when its task is dispatched, the listener runs on the
 * chosen executor whatever the outcome. The lock is shared with CompleteRunnable, which rechecks
 * the listener before calling it.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class CompleteCallback<ResultT> implements TaskCallback<ResultT>{

    public final Executor executor;
    public final Object lock = new Object();
    public final OnCompleteListener<ResultT> listener;

    public CompleteCallback(Executor executor, OnCompleteListener<ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(final Task<ResultT> task) {
            synchronized (lock){
                if(listener==null){
                    return;
                }
            }
            executor.execute(new CompleteRunnable(this, task));
    }
}
