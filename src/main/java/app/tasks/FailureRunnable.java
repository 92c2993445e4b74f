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
        synchronized(FailureCallback.getLock(owner)){
            if(FailureCallback.getListener(owner)!=null){
                // Reads the exception at run time; for a failed task it is already set.
                FailureCallback.getListener(owner).onFailure(task.getException());
            }
        }
    }
}
