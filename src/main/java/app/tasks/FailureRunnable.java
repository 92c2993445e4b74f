/*
 * Delivers the task's stored exception to the owner's failure listener on the executor thread,
 * under the owner's lock.
 */
package app.tasks;

public final class FailureRunnable implements Runnable{

    public final FailureCallback owner;
    public final Task task;

    public FailureRunnable(FailureCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized(owner.lock){
            if(owner.listener!=null){
                owner.listener.onFailure(task.getException());
            }
        }
    }
}
