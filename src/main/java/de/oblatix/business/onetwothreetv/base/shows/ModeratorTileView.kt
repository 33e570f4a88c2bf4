/*
 * Fills a moderator tile from a `Moderator` through `setup`, which must be called after
 * construction. It sets the name, with a fixed fallback label when the name is blank, and takes
 * the image from `ModeratorImages`. A calendar button appears only for upcoming shows and opens
 * the system calendar insert screen. An expert row appears only when the moderator id is numeric.
 * Inflating the layout in the first init block is what makes the `findViewById` property
 * initializers below it work.
 */
package de.oblatix.business.onetwothreetv.base.shows

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import res.LayoutIds
import res.StringIds
import res.ViewIds
import analytics.Analytics
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show
import de.oblatix.business.onetwothreetv.base.moderator.ModeratorImages
import model.Moderator
import java.util.concurrent.TimeUnit

class ModeratorTileView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr) {

    init {
        // Kotlin runs init blocks and property initializers in textual order, so this inflation
        // must stay above the `findViewById` properties; otherwise their lookups would find no
        // views and fail the non-null assignments.
        LayoutInflater.from(ctx).inflate(LayoutIds.view_moderator_tile, this, true)
    }

    private val context = ctx

    val moderatorImageView: AppCompatImageView = findViewById(ViewIds.moderator_imageview)
    val moderatorNameTextView: AppCompatTextView = findViewById(ViewIds.moderator_name_textview)
    val expertNameTextView: AppCompatTextView = findViewById(ViewIds.expert_name_textview)
    val expertLayout: ConstraintLayout = findViewById(ViewIds.expert_layout)
    val calendarImageView: AppCompatImageView = findViewById(ViewIds.calendar_imageview)

    init {
        // The expert row starts hidden and only `showExpertName` turns it on; nothing in this
        // class sets it back to GONE.
        this.expertLayout.visibility = View.GONE
    }

    private fun setupCalendarButton(moderator: Moderator, context: Context) {
        // Non-upcoming shows get GONE, so the button takes no space and has no click path.
        if (moderator.show.isUpcoming) {
            this.calendarImageView.visibility = View.VISIBLE
            this.calendarImageView.setOnClickListener { onCalendarClick(moderator, context, it) }
        } else {
            this.calendarImageView.visibility = View.GONE
        }
    }

    //region calendar
    private fun addToCalendar(show: Show, context: Context) {
        Analytics.trackEvent("page_vorschau_calendar")
        val titleFormat = context.getString(StringIds.calendar_format_string)
        // The resource format string receives the show name as its single argument.
        val title = String.format(titleFormat, show.showName)
        val startTime = show.showDateAsDate.time
        // The event length is fixed at one hour, e.g. a start of 1,000,000 ms gives an end of
        // 4,600,000 ms.
        val endTime = TimeUnit.HOURS.toMillis(1) + startTime

        // Pre-fills an insert screen in a calendar app with times, title and busy availability;
        // the user still confirms there.
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(
                CalendarContract.Events.AVAILABILITY,
                CalendarContract.Events.AVAILABILITY_BUSY
            )

        // the following code will activate the following logical expression:
        // if(intent.resolveActivity(context.getPackageManager()) != null)
        intent.resolveActivity(context.packageManager)?.also {
            // Only starts when some activity resolves the intent, so without a calendar app
            // nothing happens instead of throwing ActivityNotFoundException.
            context.startActivity(intent)
        }
    }
    //endregion

    private fun showExpertName(moderator: Moderator) {
        // `toIntOrNull` needs the whole id to be an integer, e.g. "42" shows the expert, while
        // "abc" or an empty id leaves the row as it was.
        if (moderator.id.toIntOrNull() != null) { // a number was found
            this.expertNameTextView.text = "${moderator.expertName} ${moderator.expertSurname}"
            this.expertLayout.visibility = View.VISIBLE
        }
    }

    private fun setModeratorName(moderator: Moderator) {
        val moderatorNameString =
            "${moderator.firstName} ${moderator.lastName}"
        // With both names empty the string is a single space, which trims to empty and selects the
        // fallback label.
        if (moderatorNameString.trim().isNotEmpty()) {
            this.moderatorNameTextView.text = moderatorNameString
        } else {
            this.moderatorNameTextView.text = "123tv"
        }
    }

    /**
     * Each call overwrites the name, image and calendar button, but can only show the expert row,
     * never hide it.
     */
    fun setup(moderator: Moderator) {
        setModeratorName(moderator)
        this.moderatorImageView.setImageDrawable(ModeratorImages.getModeratorDrawable(moderator, context))
        setupCalendarButton(moderator, context)
        showExpertName(moderator)
    }

    private fun onCalendarClick(moderator: Moderator, context: Context, view: View) {
        addToCalendar(moderator.show, context)
    }
}
