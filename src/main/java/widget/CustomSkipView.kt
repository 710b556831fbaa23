package widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A custom view the wireframe draws as an element of its own. */
open class CustomSkipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
