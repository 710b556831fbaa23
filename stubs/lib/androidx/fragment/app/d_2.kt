// Stands in for androidx.fragment's default special effects controller: g_2 is a transition effect of an operation.
package androidx.fragment.app

class d_2 {
    class g_2(operation: SpecialEffectsController.Operation) {
        init {
            operation.effects.add(this)
        }
    }
}
