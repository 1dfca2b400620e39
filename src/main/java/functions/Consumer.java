package functions;

/**
 * Unlike java.util.function.Consumer, accept may throw checked exceptions.
 */
public interface Consumer<T> {
  /**
   * Consume the given value.
   *
   * @param value The value to consume.
   */
  void accept(T value) throws Exception;
}
