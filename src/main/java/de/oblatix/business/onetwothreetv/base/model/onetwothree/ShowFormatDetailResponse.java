/*
 * Gson wrapper for the contents list, which is empty by default, so a reply without contents
 * yields no entries instead of null.
 */
package de.oblatix.business.onetwothreetv.base.model.onetwothree;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Details of one show format; the screen shows the first entry of contents.
 */
public class ShowFormatDetailResponse implements Serializable {

    @SerializedName("contents")
    public List<ShowFormatContent> contents = new ArrayList<>();
}
