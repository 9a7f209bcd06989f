/*
 * Converts a collection to an array, either newly allocated or written into a caller's array, even
 * when the iterator yields more or fewer elements than the collection's reported size. Both
 * functions size the array from size and fill it by iterating. They grow the array by about half
 * when the iterator outlasts it. They trim or null-mark the array when the iterator ends early.
 */
package unnamed

object CollectionArrays {
    /**
     * The same zero-length instance is returned by toArray for every empty input.
     */
    val EMPTY_ARRAY = arrayOf<Any?>()

    /**
     * 用于生成数组
     */
    fun toArray(collection: Collection<*>): Array<Any?> {
        // size is only the starting capacity and the loop trusts the iterator: a size of 3 with 5
        // elements grows the array, and a size of 3 with 2 elements ends with copyOf(2).
        val size = collection.size
        if (size == 0) return EMPTY_ARRAY
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            // An exactly filled array is returned without copying; otherwise it grows before the
            // next write.
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                // 进行扩容
                val newCapacity = run {
                    // 新扩容结果
                    val newSize = (i * 3 + 1) ushr 1
                    // If the computed size does not exceed i, capacity is clamped to Int.MAX_VALUE
                    // - 2, and an OutOfMemoryError is thrown once i has already reached that
                    // limit.
                    if (newSize > i) {
                        newSize
                    } else {
                        // overflow
                        if (i >= Int.MAX_VALUE - 2) {
                            throw OutOfMemoryError()
                        }
                        Int.MAX_VALUE - 2
                    }
                }
                // 扩容
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                return result.copyOf(i)
            }
        }
    }

    /**
     * 用于将集合元素填充到传入的数组中
     */
    fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        // For an empty collection the caller's array comes back, with slot 0 set to null when it
        // has any slots.
        if (size == 0) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) {
                array[0] = null
            }
            return array
        }
        // 新数组
        var result = if (size <= array.size) array else {
            java.lang.reflect.Array.newInstance( // 获取传入数组的类型，并根据传入参数的长度创建新的数组
                array::class.java.componentType, size
            ) as Array<Any?>
        }
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) {
                    return result
                }
                // 扩容
                var newCapacity = (i * 3 + 1) ushr 1
                if (newCapacity <= i) {
                    // overflow
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    newCapacity = Int.MAX_VALUE - 2
                }
                result = result.copyOf(newCapacity)
            } else if (!iterator.hasNext()) {
                // On an early end, a reused array keeps its length and gets a null right after the
                // last element, while an allocated or grown array is trimmed to i elements.
                if (result === array) {
                    array[i] = null
                } else {
                    result = result.copyOf(i)
                }
                return result
            }
        }
    }
}
