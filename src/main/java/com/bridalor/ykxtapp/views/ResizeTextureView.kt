package com.bridalor.ykxtapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/**
 * The live room's video surface: a TextureView laid out as its parent gives it.
 */
class ResizeTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr)
