/*
 * Queued callback that, on dispatch, forwards only successful tasks to its success listener by
 * posting a SuccessRunnable to the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class SuccessCallback<ResultT> implements TaskCallback<ResultT>{

    public final Executor executor;
    public final Object lock = new Object();
    public final OnSuccessListener<? super ResultT> listener;

    public SuccessCallback(Executor executor, OnSuccessListener<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task<ResultT> task) {
        // Failed tasks are skipped here, so SuccessRunnable calls getResult only when no exception
        // is stored.
        if(task.isSuccessful()){
            synchronized (lock){
               if(listener==null){
                   return;
               }
            }
            executor.execute(new SuccessRunnable(this, task));
        }
    }
}
