/*
 * Callback that receives the result of a task that completed successfully.
 */
package app.tasks;

public interface OnSuccessListener<ResultT> {

    public abstract void onSuccess(ResultT result);
    
}
