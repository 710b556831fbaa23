// Stands in for a scheduled future; b_2 is told how its command ended (a: result, b: failure).
package ig

class h_2 {
    interface b_2 {
        fun a(result: Any?)
        fun b(error: Throwable)
    }
}
