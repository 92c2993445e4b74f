/*
 * Tests the task types. A TaskCompletionSource's task delivers its result to listeners added
 * before or after completion. Failures reach only failure listeners and are rethrown wrapped.
 * Tasks.await blocks until another thread completes the task, and an unfinished task refuses
 * getResult. Listeners given directExecutor run during setResult or during their own registration,
 * while a complete listener added without an executor runs only once the main looper is idled.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.tasks.RuntimeExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Test
    public void resultReachesListenersAddedBeforeAndAfterCompletion() throws Exception {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> seen = new ArrayList<>();
        source.getTask().addOnSuccessListener(TaskExecutors.directExecutor, r -> seen.add("early " + r));
        // Added without an executor, this listener is posted to the main thread, so seen lacks its
        // entry until the looper idles below.
        source.getTask().addOnCompleteListener(t -> seen.add("complete " + t.getResult()));
        source.setResult("ok");
        // Added after completion, a direct-executor listener runs immediately.
        source.getTask().addOnSuccessListener(TaskExecutors.directExecutor, r -> seen.add("late " + r));
        assertEquals(List.of("early ok", "late ok"), seen);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(seen.contains("complete ok"));
        assertEquals("ok", Tasks.await(source.getTask()));
        // trySetResult on a completed source leaves the first result in place, whereas setResult
        // throws.
        source.trySetResult("again");
        assertEquals("ok", source.getTask().getResult());
        try {
            source.setResult("again");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void failureReachesOnlyFailureListenersAndIsRethrown() throws Exception {
        Exception boom = new Exception("boom");
        Task<String> task = Tasks.forException(boom);
        List<Exception> failures = new ArrayList<>();
        task.addOnFailureListener(TaskExecutors.directExecutor, failures::add);
        // A success listener on a failed task must never run.
        task.addOnSuccessListener(TaskExecutors.directExecutor, r -> fail());
        assertEquals(List.of(boom), failures);
        assertFalse(task.isSuccessful());
        try {
            // getResult wraps the failure in the unchecked RuntimeExecutionException, and await
            // wraps it in the checked ExecutionException; both keep the original as the cause.
            task.getResult();
            fail();
        } catch (RuntimeExecutionException e) {
            assertSame(boom, e.getCause());
        }
        try {
            Tasks.await(task);
            fail();
        } catch (ExecutionException e) {
            assertSame(boom, e.getCause());
        }
    }

    @Test
    public void awaitBlocksUntilAnotherThreadCompletes() throws Exception {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        // Completes after a short delay so that await has to block instead of finding a finished
        // task.
        new Thread(() -> {
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
            source.setResult(7);
        }).start();
        assertEquals(Integer.valueOf(7), Tasks.await(source.getTask()));
    }

    @Test
    public void incompleteTaskIsRefused() {
        CompletableTask<String> task = new CompletableTask<>();
        try {
            task.getResult();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
