/*
 * Holds a parsed show reminders reply with status code, message, count and a list of ShowReminder
 * entries. Only the list and the status code can be read.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ActiveShowReminderResponse implements Serializable {
    @SerializedName("status_code")
    private int statusCode;
    @SerializedName("status_message")
    private String statusMessage = "";
    @SerializedName("resultcount")
    private int resultCount;
    @SerializedName("reminders")
    private List<ShowReminder> reminders = CollectionsKt.emptyList();

    public final List<ShowReminder> getReminders() {
        return reminders;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
