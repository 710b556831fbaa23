// Stands in for a JSON request, holding its callback.
package lk

import org.json.JSONObject

class c_2 {
    interface b_2 {
        fun a(jsonObject: JSONObject?, response: l3.k_2?)
    }
}
