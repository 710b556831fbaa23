// Stands in for the transport store's guard, holding its critical section.
package oa

class a_2 {
    interface a_3 {
        fun h(): Any?
    }
}
