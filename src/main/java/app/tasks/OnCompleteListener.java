/*
 * Callback that receives the finished task itself, regardless of success or failure.
 */
package app.tasks;

public interface OnCompleteListener<ResultT>{

    public abstract void onComplete(Task<ResultT> task);
    
}
