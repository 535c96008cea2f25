/*
 * Bridges a Retrofit call into a Kotlin suspend function. The call is adapted and then awaited on
 * the caller's continuation, so the suspend method resumes with the response body. An empty
 * arguments array would fail at index -1 before any await.
 */
package app.retrofit.adapter;

import kotlin.coroutines.Continuation;

import okhttp3.Call;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.KotlinExtensions;

public final class SuspendingCallAdapter extends CallAdapterFactoryBase {
    public final CallAdapter callAdapter;

    public SuspendingCallAdapter(Retrofit retrofit, Call.Factory callFactory,
                          Converter converter, CallAdapter callAdapter) {
        super(retrofit, callFactory, converter);
        this.callAdapter = callAdapter;
    }

    @Override
    public final Object invokeAdapter(retrofit2.Call call, Object[] arguments) {
        retrofit2.Call<Object> adapted = (retrofit2.Call<Object>)this.callAdapter.adapt(call);
        // The continuation is passed as the last argument of a suspend function.
        Continuation continuation = (Continuation)arguments[arguments.length - 1];
        // An Exception thrown while starting the await goes through suspendAndThrow, so it reaches
        // the coroutine through its continuation instead of escaping straight to the caller.
        try {
            return KotlinExtensions.await(adapted, continuation);
        } catch (Exception exception) {
            return KotlinExtensions.suspendAndThrow(exception, continuation);
        }
    }
}
