/*
 * Only call is abstract, so a lambda can implement it; anything call throws propagates out of
 * accept unchanged.
 */
package app.callback;

import io.reactivex.functions.Consumer;

/**
 * A one-value callback. It is also an Rx Consumer, so it can be handed to MemberApi wherever a
 * Consumer is expected; accept passes the value on to call.
 */
public interface Callback<T> extends Consumer<T> {
    void call(T value) throws Exception;

    @Override
    default void accept(T value) throws Exception {
        call(value);
    }
}
