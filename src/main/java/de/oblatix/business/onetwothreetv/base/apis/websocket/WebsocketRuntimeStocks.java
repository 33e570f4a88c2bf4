/*
 * Describes one stock group of an auction as Gson parses it: a label, an id, a total stock count,
 * and the variants listed under the children key. The label defaults to an empty string. The
 * variant list has no default, so getVariants throws when children was absent and no list was set.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class WebsocketRuntimeStocks {

  @SerializedName(value = "label")
  private String label = "";

  /**
   * A primitive with no initializer, so a missing stock key leaves 0.
   */
  @SerializedName(value = "stock")
  private int stockCount;

  @SerializedName(value = "children")
  public List<WebsocketRuntimeVariant> variants;

  @SerializedName(value = "id")
  private int id;


  public final int getId() {
    return this.id;
  }

  public final String getLabel() {
    return this.label;
  }

  public final int getStockCount() {
    return this.stockCount;
  }

  /**
   * Throws UninitializedPropertyAccessException instead of returning null, so callers can iterate
   * the result without a null check.
   */
  public final List<WebsocketRuntimeVariant> getVariants() {
    List<WebsocketRuntimeVariant> list = this.variants;
    if (list != null)
      return list;
    Intrinsics.throwUninitializedPropertyAccessException("variants");
    return null;
  }

  public final void setId(int id) {
    this.id = id;
  }

  /**
   * Null is rejected, which keeps getLabel non-null together with the empty-string default.
   */
  public final void setLabel(String label) {
    Intrinsics.checkNotNullParameter(label, "<set-?>");
    this.label = label;
  }

  public final void setStockCount(int stockCount) {
    this.stockCount = stockCount;
  }

  public final void setVariants(List<WebsocketRuntimeVariant> variants) {
    Intrinsics.checkNotNullParameter(variants, "<set-?>");
    this.variants = variants;
  }
}
