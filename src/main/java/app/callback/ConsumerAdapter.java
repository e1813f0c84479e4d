package app.callback;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * Every action value behaves the same: the value is passed straight to the callback.
 */
public final class ConsumerAdapter implements Consumer {
    public final int action;
    public final Function1 callback;

    public ConsumerAdapter(int action, Function1 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void accept(Object p1) {
        switch (action) {
            case 0:
                Function1 callback = this.callback;
                // A null callback throws here before anything is invoked.
                Intrinsics.checkNotNullParameter(callback, "$tmp0");
                callback.invoke(p1);
                break;
            case 1:
                Function1 callback2 = this.callback;
                Intrinsics.checkNotNullParameter(callback2, "$tmp0");
                callback2.invoke(p1);
                break;
            case 2:
                Function1 callback3 = this.callback;
                Intrinsics.checkNotNullParameter(callback3, "$tmp0");
                callback3.invoke(p1);
                break;
            default:
                Function1 callback4 = this.callback;
                Intrinsics.checkNotNullParameter(callback4, "$tmp0");
                callback4.invoke(p1);
        }
    }
}
