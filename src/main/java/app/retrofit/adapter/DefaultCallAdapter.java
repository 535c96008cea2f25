/*
 * Returns whatever its CallAdapter's adapt makes of the call and ignores the arguments array, so
 * it reads no continuation or other argument.
 */
package app.retrofit.adapter;

import okhttp3.Call;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class DefaultCallAdapter extends CallAdapterFactoryBase {
    public final CallAdapter callAdapter;

    public DefaultCallAdapter(Retrofit retrofit, Call.Factory callFactory,
                       Converter converter, CallAdapter callAdapter) {
        super(retrofit, callFactory, converter);
        this.callAdapter = callAdapter;
    }

    @Override
    public final Object invokeAdapter(retrofit2.Call call, Object[] arguments) {
        return this.callAdapter.adapt(call);
    }
}
