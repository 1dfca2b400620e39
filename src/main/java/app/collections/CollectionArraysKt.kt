/*
 * Copies a collection's elements into an Object array, either a new one or a caller-supplied
 * buffer. Each function trusts the reported size only as a first guess and keeps reading the
 * iterator. If the iterator yields fewer elements, the result is trimmed. If it yields more, the
 * array grows by about half each time.
 */
package app.collections

/**
 * One shared zero-length array is returned for every empty input, so callers must not rely on
 * getting a distinct instance.
 */
private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    // The size can be non-zero while the iterator is already exhausted, so emptiness is checked
    // again here.
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)
    var index = 0

    while (true) {
        result[index++] = iterator.next()

        if (index >= result.size) {
            if (!iterator.hasNext()) return result

            // The collection yielded more elements than its size reported: grow by half.
            val newSize = (index * 3 + 1) ushr 1
            val newCapacity = if (newSize > index) newSize else {
                if (index >= 2147483645) throw OutOfMemoryError()
                2147483645
            }
            result = result.copyOf(newCapacity)
            continue
        }

        if (!iterator.hasNext()) {
            // Fewer elements came than the size promised, so the array is cut to the count
            // actually read.
            return result.copyOf(index)
        }
    }
}

/**
 * If the elements fit, they are written into the buffer. Otherwise a new array with the buffer's
 * component type is made, and copyOf keeps that runtime type when the array grows.
 */
fun toArrayWithBuffer(collection: Collection<*>, buffer: Array<Any?>): Array<Any?> {
    val size = collection.size

    if (size == 0) {
        if (buffer.size > 0) {
            // An empty result is signalled by a null in the first slot of a non-empty buffer.
            buffer[0] = null
        }
        return buffer
    }

    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (buffer.size > 0) {
            buffer[0] = null
        }
        return buffer
    }

    var result = if (size <= buffer.size) {
        buffer
    } else {
        java.lang.reflect.Array.newInstance(
            buffer.javaClass.componentType,
            size
        ) as Array<Any?>
    }

    var index = 0

    while (true) {
        result[index++] = iterator.next()

        if (index >= result.size) {
            // A buffer filled exactly is returned with no trailing null marker.
            if (!iterator.hasNext()) return result

            val newSize = (index * 3 + 1) ushr 1
            val newCapacity = if (newSize > index) newSize else {
                if (index >= 2147483645) throw OutOfMemoryError()
                2147483645
            }
            result = result.copyOf(newCapacity)
            continue
        }

        if (!iterator.hasNext()) {
            // When the caller's buffer is larger than needed, a null marks the end of the elements.
            return if (result === buffer) {
                buffer[index] = null
                buffer
            } else {
                result.copyOf(index)
            }
        }
    }
}
