/*
 * Base for the app's TV dialog fragments: on creation it injects dependencies from the
 * application's component, and it gives subclasses a helper that sizes the dialog window to 95% of
 * the screen and sets a shared background.
 */
package de.oblatix.business.onetwothreetv.base

import android.os.Bundle
import androidx.core.content.ContextCompat
import res.DrawableIds
import bb.TitleProvider
import proguard.annotation.KeepName
import za.BaseApplication
import za.BaseDialogFragment

@KeepName
abstract class TVDialogFragment : BaseDialogFragment(), TitleProvider {

    /**
     * Does nothing while the fragment has no context; otherwise the dialog and its window must
     * already exist or the !! throws. Example: a 1920x1080 pixel display gives a 1824x1026 window.
     */
    protected fun resizeDialog() {
        val context = context ?: return

        val width = resources.displayMetrics.widthPixels * 0.95
        val height = resources.displayMetrics.heightPixels * 0.95
        val layoutParams = dialog!!.window!!.attributes
        layoutParams.width = width.toInt()
        layoutParams.height = height.toInt()

        dialog!!.window!!.attributes = layoutParams
        dialog!!.window!!.setBackgroundDrawable(
            ContextCompat.getDrawable(context, DrawableIds.dialogBackground)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (BaseApplication.get() as TVApplication).component.inject(this)
    }
}
