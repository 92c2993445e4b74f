/*
 * Sits in DebouncingOnClickListener's package so tests elsewhere can turn its shared enabled flag
 * back on.
 */
package butterknife.internal;

/**
 * Test helper: a debounced click re-enables clicks through a post to the main looper, and
 * Robolectric drops pending posts between tests, so a test that clicks calls reset() first.
 */
public final class DebounceReset {

    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
