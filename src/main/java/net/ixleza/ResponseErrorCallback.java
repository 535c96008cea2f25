/*
 * A five-argument callback that casts its arguments to the success response, the error response,
 * two Booleans and a Throwable, then returns Unit.
 */
package net.ixleza;

import com.ralnerel.merchants.network.models.response.GenericSuccess;
import com.ralnerel.merchants.network.models.response.error.ErrorResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

public final class ResponseErrorCallback implements Function5 {

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        GenericSuccess success = (GenericSuccess) obj;
        ErrorResponse errorResponse = (ErrorResponse) obj2;
        ((Boolean) obj3).getClass();
        Throwable th = (Throwable) obj4;
        Boolean bool = (Boolean) obj5;
        return Unit.a;
    }
}
