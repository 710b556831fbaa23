package util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.sdk.R

/** The placeholder icon of the view's kind (buttons, FABs and chips included), or null. */
fun View.getIcon(): Drawable? {
    val id = when (this) {
        is EditText -> R.drawable.ic_input
        is Button, is ImageButton -> R.drawable.ic_button
        is TextView -> R.drawable.ic_text
        is ImageView -> R.drawable.ic_image
        else -> return null
    }
    return context.getDrawable(id)
}
