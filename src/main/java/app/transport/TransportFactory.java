/*
 * Creates Transports for a given name and payload class, turning payloads into bytes with the
 * given Transformer; the non-deprecated variant also takes an Encoding.
 */
package app.transport;

public interface TransportFactory {
    @Deprecated
    <T> Transport<T> getLegacyTransport(String str, Class<T> cls, Transformer<T, byte[]> transformer);

    <T> Transport<T> getTransport(String str, Class<T> cls, Encoding encoding, Transformer<T, byte[]> transformer);
}
