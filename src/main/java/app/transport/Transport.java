/*
 * Contract for delivering Events whose payload has type T, either by queueing them or by sending
 * with a callback for failures.
 */
package app.transport;

public interface Transport<T> {
    void enqueue(Event<T> event);

    void send(Event<T> event, TransportCallback callback);
}
