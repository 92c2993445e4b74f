/*
 * Single-method callback that receives a fragment of type T to act on.
 */
package core.function;

/** Work to run on a fragment once it exists (HomeActivity.runOnFragment). */
public interface FragmentCallback<T> {
    void accept(T fragment);
}
