/*
 * Acts as a one-shot gate: either a success or a failure counts the single-count latch down,
 * releasing any thread blocked in await.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class BlockingCompletionListener implements OnSuccessListener, OnFailureListener {

    public final CountDownLatch latch = new CountDownLatch(1);

    @Override
    public final void onFailure(Exception e) {
        latch.countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        latch.countDown();
    }

    public final void await()throws InterruptedException{
        latch.await();
    }
}
