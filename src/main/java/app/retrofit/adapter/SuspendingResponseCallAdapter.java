/*
 * Follows the same flow as SuspendingCallAdapter, except that awaitResponse resumes the suspend
 * method with the whole Response, status and headers included, rather than only the body.
 */
package app.retrofit.adapter;

import kotlin.coroutines.Continuation;

import okhttp3.Call;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.KotlinExtensions;

public final class SuspendingResponseCallAdapter extends CallAdapterFactoryBase {
    public final CallAdapter callAdapter;

    public SuspendingResponseCallAdapter(Retrofit retrofit, Call.Factory callFactory,
                                  Converter converter, CallAdapter callAdapter) {
        super(retrofit, callFactory, converter);
        this.callAdapter = callAdapter;
    }

    @Override
    public final Object invokeAdapter(retrofit2.Call call, Object[] arguments) {
        retrofit2.Call<Object> adapted = (retrofit2.Call<Object>)this.callAdapter.adapt(call);
        // The continuation is passed as the last argument of a suspend function.
        Continuation continuation = (Continuation)arguments[arguments.length - 1];
        // An Exception raised while starting the await is passed to suspendAndThrow with the same
        // continuation, so the caller sees it thrown when the coroutine resumes.
        try {
            return KotlinExtensions.awaitResponse(adapted, continuation);
        } catch (Exception exception) {
            return KotlinExtensions.suspendAndThrow(exception, continuation);
        }
    }
}
