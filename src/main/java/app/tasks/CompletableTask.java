/*
 * Holds a task's single outcome, a result or an exception, and notifies queued callbacks once it
 * is set. Each add method and each completing setter calls dispatch, so listeners added before or
 * after completion both run. Reads and writes of complete, result and exception happen under lock,
 * while dispatch is called after leaving it. The set methods fail the state check if the task is
 * already complete, while the try variants return false instead.
 */
package app.tasks;

import app.util.Preconditions;

import com.google.android.play.core.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

public final class CompletableTask<ResultT> extends Task<ResultT> {

    public final Object lock = new Object();
    public final CallbackQueue<ResultT> callbacks = new CallbackQueue<>();

    /**
     * Set once by a setter and never reset, so the stored outcome is fixed from then on.
     */
    public boolean complete;
    public ResultT result;
    public Exception exception;

    @Override
    public final Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> onCompleteListener) {

        // The one-argument form always delivers on the main thread executor.
        Executor executor = TaskExecutors.mainThreadExecutor;

        callbacks.enqueue(new CompleteCallback<ResultT>(executor, onCompleteListener));
        // If the task already finished, this dispatches the new listener now instead of waiting
        // for a completion that has passed.
        notifyIfComplete();
        return this;

    }

    @Override
    public final Task<ResultT> addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {

        callbacks.enqueue(new FailureCallback<ResultT>(executor, onFailureListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Task<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> onSuccessListener) {

        callbacks.enqueue(
                new SuccessCallback<ResultT>(executor, onSuccessListener));
        notifyIfComplete();
        return this;
    }

    @Override
    public final Exception getException() {
        synchronized (lock){
           return exception;
        }
    }

    public final void setException(Exception exception){
        synchronized (lock){
            // A second completion fails the checkState call, leaving the first outcome in place.
            ensureNotComplete();
            complete = true;
            this.exception = exception;
        }
        // Dispatch happens after releasing lock so callbacks and their executors run without
        // holding the task's lock.
        callbacks.dispatch(this);
    }

    public final void setResult(ResultT result){
        synchronized (lock){
            ensureNotComplete();
            complete = true;
            this.result = result;
        }
        callbacks.dispatch(this);
    }

    @Override
    public final ResultT getResult() {

        synchronized (lock){

            // Calling this before completion fails the state check rather than blocking;
            // Tasks.await is the blocking path.
            ensureComplete();

            // A failed task wraps its exception in RuntimeExecutionException instead of returning
            // a result.
            if(exception !=null){
                throw new RuntimeExecutionException(exception);
            }

            return result;
        }
    }

    public final boolean trySetException(Exception e) {
        synchronized (lock){
            // Example: after setResult ran, this returns false and leaves the stored result
            // untouched.
            if(complete){
              return false;
            }
            complete = true;
            exception =e;
        }

        callbacks.dispatch(this);
        return true;
    }

    public final boolean trySetResult(ResultT resultT){
        synchronized (lock){
            if(complete){
                return false;
            }
            complete=true;
            result =resultT;
        }

        callbacks.dispatch(this);
        return true;
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock){
            return complete;
        }
    }

    @Override
    public final boolean isSuccessful() {

        synchronized (lock){
            // Success means completed with no stored exception; a pending task reports false here.
            return this.complete && exception ==null;
        }
    }

    public final void ensureComplete(){
        Preconditions.checkState(complete, "Task is not yet complete");
    }

    public final void ensureNotComplete(){
        Preconditions.checkState(!complete, "Task is already complete");
    }

    public final void notifyIfComplete(){

        synchronized (lock){
            // A pending task skips dispatch; the setter's later dispatch will run the queued
            // listener.
            if(!complete){
                return;
            }
        }

        callbacks.dispatch(this);

    }
}
