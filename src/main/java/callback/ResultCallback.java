/*
 * LotteryRepository calls onResult once per request, always on the main thread.
 */
package callback;

/**
 * The answer of a request: errno 0 with its data, or another errno with the message to show.
 */
public interface ResultCallback<T> {

    void onResult(int errno, String msg, T data);
}
