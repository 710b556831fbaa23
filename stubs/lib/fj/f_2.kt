// Stands in for a view walker, holding its view filter.
package fj

import android.view.View

class f_2 {
    interface d_2 {
        fun c(view: View?): Boolean
    }
}
