/*
 * Hands the task's result to the owner's success listener on the executor thread; getResult would
 * throw on failure, which the owner's success check rules out.
 */
package app.tasks;

public final class SuccessRunnable implements Runnable {

    public final SuccessCallback owner;
    public final Task task;

    public SuccessRunnable(SuccessCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized(owner.lock){
            if(owner.listener!=null){
                owner.listener.onSuccess(task.getResult());
            }
        }
    }
}
