/*
 * Static one-line wrappers that build LocaleList, LocaleSpan and PriorityQueue objects and settle
 * CompletableFutures, passing each argument through unchanged.
 */
package app.compat;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.Comparator;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.concurrent.CompletableFuture;

import retrofit2.HttpException;

public abstract class CompatUtils {

    public static LocaleList newLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static LocaleSpan newLocaleSpan(LocaleList localeList) {
        return new LocaleSpan(localeList);
    }

    /**
     * A null comparator makes the queue fall back to natural ordering.
     */
    public static <E> PriorityQueue<E> newPriorityQueue(Comparator<? super E> comparator) {
        return new PriorityQueue<>(comparator);
    }

    /**
     * The boolean from complete is dropped, so the caller cannot tell whether this call settled
     * the future; a future that is already done keeps its first outcome.
     */
    public static <E> void complete(CompletableFuture<E> future, E result) {
        future.complete(result);
    }

    public static <E> void completeExceptionally(CompletableFuture<E> future, Throwable throwable) {
        future.completeExceptionally(throwable);
    }

    /**
     * Has the same effect as completeExceptionally, but the signature accepts only an
     * HttpException.
     */
    public static <E> void failWithHttpException(CompletableFuture<E> future, HttpException throwable) {
        future.completeExceptionally(throwable);
    }
}
