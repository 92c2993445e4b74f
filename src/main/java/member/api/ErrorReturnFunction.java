/*
 * Adapts MemberApi.parseHttpError for RxJava's onErrorReturn, reporting the error to the held
 * callback and returning the throwable as replacement value.
 */
package member.api;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ErrorReturnFunction<T> implements Function<Throwable, T>{

    private final Consumer callback;

    public ErrorReturnFunction(Consumer callback) {
        this.callback = callback;
    }

    @Override
    public final T apply(Throwable throwable) throws Exception {
        return (T)MemberApi.parseHttpError(callback, throwable);
    }
}
