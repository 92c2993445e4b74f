/*
 * Static helpers that build already finished tasks and block a thread until a task completes.
 * await returns at once for a finished task; otherwise it attaches a latch listener on the direct
 * executor, waits, then reads the outcome through getResultOrThrow.
 */
package app.tasks;

import app.util.Preconditions;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    public static <ResultT>Task<ResultT> forException(Exception exception){
        CompletableTask<ResultT> task = new CompletableTask<>();
        task.setException(exception);

        return task;
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result){
        CompletableTask<ResultT> task = new CompletableTask<>();
        task.setResult(result);

        return task;
    }

    public static <ResultT> ResultT getResultOrThrow(Task<ResultT> task) throws ExecutionException{

        // Failure surfaces as a checked ExecutionException wrapping the stored exception, not as
        // the RuntimeExecutionException thrown by getResult.
        if(!task.isSuccessful()){
            throw new ExecutionException(task.getException());
        }

        return task.getResult();
    }

    public static void attachLatch(Task<?> task, BlockingCompletionListener listener){
        // The direct executor counts the latch down on whichever thread dispatches, so release
        // does not depend on the main looper being free.
        task.addOnSuccessListener(TaskExecutors.directExecutor,listener);
        task.addOnFailureListener(TaskExecutors.directExecutor,listener);
    }

    public static <ResultT> ResultT await(Task<ResultT> task) throws ExecutionException, InterruptedException{

        Preconditions.checkNotNull(task, "Task must not be null");

        // A finished task is read directly without attaching any listeners.
        if(task.isComplete()){
            return getResultOrThrow(task);
        }

        BlockingCompletionListener listener = new BlockingCompletionListener();
        attachLatch(task, listener);
        listener.await();

        return getResultOrThrow(task);

    }
}
