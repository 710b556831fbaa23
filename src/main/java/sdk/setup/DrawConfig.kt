package sdk.setup

import android.graphics.Color

/** Colours and sizes (px) of wireframe drawing. */
object DrawConfig {
    var strokeColor = Color.rgb(84, 110, 122)
    var strokeWidth = 2f
    var fillColor = Color.rgb(207, 216, 220)
    var shadowRadius = 8f
    var iconSize = 24f
}
