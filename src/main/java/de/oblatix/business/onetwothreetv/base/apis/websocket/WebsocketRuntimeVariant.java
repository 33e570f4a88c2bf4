/*
 * Describes one variant inside a stock group: its id, label and remaining stock count, all mapped
 * from JSON by Gson.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class WebsocketRuntimeVariant {

  @SerializedName(value = "stock")
  private int stockCount;

  @SerializedName(value = "label")
  private String label = "";

  /**
   * Stored as a long, unlike the int id of the parent group, so variant ids beyond the int range
   * still parse.
   */
  @SerializedName(value = "id")
  private long id;

  public final long getId() {
    return this.id;
  }

  public final String getLabel() {
    return this.label;
  }

  public final int getStockCount() {
    return this.stockCount;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final void setLabel(String label) {
    Intrinsics.checkNotNullParameter(label, "<set-?>");
    this.label = label;
  }

  public final void setStockCount(int stockCount) {
    this.stockCount = stockCount;
  }
}
