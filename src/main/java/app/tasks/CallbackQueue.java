/*
 * Holds callbacks registered on a task and runs them when dispatched, with one thread draining at
 * a time. Callbacks added with enqueue stay pending until a dispatch polls them; the lock guards
 * both the queue and the running flag.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class CallbackQueue<ResultT> {

    public final Object lock = new Object();

    public Queue<TaskCallback<ResultT>> pending;
    public boolean running;

   // Only one caller drains the queue at a time; others return at once.
   public final void dispatch(Task<ResultT> task){

        TaskCallback<ResultT> callback ;

        synchronized (lock){


            // The queue is null until the first enqueue; if another thread is draining, its loop
            // will also reach callbacks added now.
            if(pending == null || running){
                return;
            }

            running = true;
        }

        while(true){
            synchronized (lock){
                callback = pending.poll();
                if(callback == null){
                    running = false;
                    return;
                }
            }

            // Runs outside the lock so other threads can enqueue meanwhile; poll removed the
            // callback, so each one runs once.
            callback.onComplete(task);
        }

   }

   public final void enqueue(TaskCallback<ResultT> taskCallback){
       synchronized (lock){
           if(pending == null){
               pending = new ArrayDeque<>();
           }

           pending.add(taskCallback);
       }
    }


}
