/*
 * Runs on the executor to deliver a finished task to its owner's complete listener, holding the
 * owner's lock during the call.
 */
package app.tasks;

public final class CompleteRunnable implements Runnable {

    public final CompleteCallback owner;
    public final Task task;

    public CompleteRunnable(CompleteCallback owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized(owner.lock){
            if(owner.listener!=null){
                owner.listener.onComplete(task);
            }
        }
    }
}
