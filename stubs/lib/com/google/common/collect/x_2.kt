// Stands in for Guava's ImmutableList and its builder (c adds, g builds).
package com.google.common.collect

class x_2<E>(items: List<E>) : t0_2<E>(items) {
    class a_2<E> {
        private val items = ArrayList<E>()

        fun c(element: E) = apply { items.add(element) }
        fun g() = x_2(items.toList())
    }
}
