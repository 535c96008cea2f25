/*
 * Abstract base that stores a Retrofit, an OkHttp Call.Factory and a Converter, each set once at
 * construction. Subclasses implement invokeAdapter to turn a retrofit2.Call and the method's
 * arguments into a return value.
 */
package app.retrofit.adapter;

import okhttp3.Call;

import retrofit2.Converter;

public abstract class CallAdapterFactoryBase extends retrofit2.c {
    public final Call.Factory callFactory;
    public final Converter converter;
    public final Retrofit retrofit;

    public abstract Object invokeAdapter(retrofit2.Call call, Object[] arguments);

    public CallAdapterFactoryBase(Retrofit retrofit, Call.Factory callFactory, Converter converter) {
        this.retrofit = retrofit;
        this.callFactory = callFactory;
        this.converter = converter;
    }

}
