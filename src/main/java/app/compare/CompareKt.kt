/*
 * Compares nullable comparables with nulls sorting first and identical references tied, and
 * exposes a reversed natural-order comparator.
 */
package app.compare

fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
    if (first === second) return 0
    if (first == null) return -1
    if (second == null) return 1
    @Suppress("UNCHECKED_CAST")
    return (first as Comparable<Any>).compareTo(second)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> reverseNaturalOrder(): Comparator<T> = reverseOrder<T>()
