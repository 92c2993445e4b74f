/*
 * Hook that a CallbackQueue calls with the task as dispatch drains it.
 */
package app.tasks;

public interface TaskCallback<ResultT> {
    public abstract void onComplete(Task<ResultT> task);
}
