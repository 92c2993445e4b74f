/*
 * Callback that receives the exception of a task that completed unsuccessfully.
 */
package app.tasks;

public interface OnFailureListener {

    public abstract void onFailure(Exception e);
    
}
