package functions;

/**
 * One-argument predicate whose test may throw any checked Exception.
 */
public interface ThrowingPredicate<T> {

  /**
   * Test some condition given a T.
   *
   * @param t The value to test.
   * @return The test result.
   */
  boolean test(T t) throws Exception;
}
