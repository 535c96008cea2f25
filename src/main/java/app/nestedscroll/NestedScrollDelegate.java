/*
 * NestedScrollConnection whose four callbacks each pass their arguments, plus this connection, to
 * the matching NestedScrollDefaults method and return that result unchanged.
 */
package app.nestedscroll;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

import app.scroll.NestedScrollDefaults;

import kotlin.coroutines.Continuation;

public final class NestedScrollDelegate implements NestedScrollConnection {

    /**
     * The fling callbacks are Kotlin suspend functions seen from Java: they take a Continuation
     * and return Object, which is passed back as is.
     */
    @Override
    public final Object onPostFling_RZ2iAVY(final long consumed, final long available, final Continuation continuation) {
        return NestedScrollDefaults.onPostFling(this, consumed, available, continuation);
    }

    @Override
    public final long onPostScroll_DzOQY0M(final long consumed, final long available, final int source) {
        return NestedScrollDefaults.onPostScroll(this, consumed, available, source);
    }

    @Override
    public final Object onPreFling_QWom1Mo(final long available, final Continuation continuation) {
        return NestedScrollDefaults.onPreFling(this, available, continuation);
    }

    @Override
    public final long onPreScroll_OzD1aCk(final long available, final int source) {
        return NestedScrollDefaults.onPreScroll(this, available, source);
    }
}
