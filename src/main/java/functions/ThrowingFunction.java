package functions;

/**
 * One-argument function whose apply may throw any checked Exception.
 */
public interface ThrowingFunction<T, R> {
  /**
   * Apply some calculation to the input value.
   *
   * @param t the input value
   * @return the transformed value
   */
  R apply(final T t) throws Exception;
}
