/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer, so the function can be passed
 * wherever RxJava expects a Consumer; accept hands each value to the function and drops the
 * function's result.
 */
package app.callback;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class ConsumerAdapter implements Consumer {
    public final int action;
    public final Function1 callback;

    public ConsumerAdapter(int action, Function1 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void accept(Object value) {
        // All four branches are identical, so action only tells instances apart and never changes
        // behavior. Any value, including those above 2, reaches the default branch. A null
        // callback fails the check before invoke is called.
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(value);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(value);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(value);
                break;
            default:
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(value);
        }
    }
}
