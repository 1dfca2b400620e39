package functions;

/**
 * Two-argument predicate whose test may throw any checked Exception.
 */
public interface ThrowingBiPredicate<T1, T2> {
  /**
   * Test some condition given provided params.
   *
   * @param t1 The first value.
   * @param t2 The second value.
   * @return The test result.
   */
  boolean test(final T1 t1, final T2 t2) throws Exception;
}
