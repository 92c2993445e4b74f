// Stand-in for the class of the same name in com.google.android.play:core 1.x, which the Maven
// registry does not serve: the unchecked wrapper a failed task's getResult throws.
package com.google.android.play.core.tasks;

public class RuntimeExecutionException extends RuntimeException {

    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
