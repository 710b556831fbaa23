// Stands in for androidx.fragment's SpecialEffectsController: an operation completes when its last effect ends.
package androidx.fragment.app

class SpecialEffectsController {
    class Operation {
        val effects = HashSet<Any>()
        var completed = false

        fun c(effect: Any) {
            if (effects.remove(effect) && effects.isEmpty()) completed = true
        }
    }
}
