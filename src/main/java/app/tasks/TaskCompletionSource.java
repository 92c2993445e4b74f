/*
 * Producer side of a task: the holder completes it through these setters while consumers see only
 * the Task from getTask. The try variants drop CompletableTask's boolean, so losing a race is
 * silent.
 */
package app.tasks;

public final class TaskCompletionSource<ResultT>{

    public final CompletableTask<ResultT> task =
            new CompletableTask<>();

    public final Task<ResultT> getTask() {
        return task;
    }

    public final void setException(Exception exception){
        task.setException(exception);
    }

    public final void setResult(ResultT result){
        task.setResult(result);
    }

    public final void trySetException(Exception exception){
        task.trySetException(exception);
    }

    public final void trySetResult(ResultT result){
        task.trySetResult(result);
    }

}
