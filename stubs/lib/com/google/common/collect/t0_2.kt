// Stands in for Guava's immutable collection: a read-only list.
package com.google.common.collect

open class t0_2<E>(private val items: List<E>) : AbstractList<E>() {
    override val size get() = items.size
    override fun get(index: Int) = items[index]
}
