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
        synchronized(SuccessCallback.getLock(owner)){
            if(SuccessCallback.getListener(owner)!=null){
                // getResult cannot throw here, because the callback posts this only after success.
                SuccessCallback.getListener(owner).onSuccess(task.getResult());
            }
        }
    }
}
