/*
 * Queued callback that, on dispatch, forwards only unsuccessful tasks to its failure listener by
 * posting a FailureRunnable to the executor.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class FailureCallback<ResultT> implements TaskCallback<ResultT>{

    public final Executor executor;
    public final Object lock = new Object();
    public final OnFailureListener listener;

    @Override
    public final void onComplete(Task<ResultT> task) {

        // Checked at dispatch time, when the task is already complete, so a successful task never
        // reaches this listener.
        if(!task.isSuccessful()){
            synchronized (lock){
                if(listener==null){
                    return;
                }
            }
            executor.execute(new FailureRunnable(this, task));
        }
    }

    public FailureCallback(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
