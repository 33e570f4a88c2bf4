/*
 * Holds one auction update that Gson reads from the websocket JSON: price, amount and time
 * counters, the nested stock tree under stocks, and a list of state flags. The class has a
 * no-argument constructor, so Gson runs the field initializers. A key missing from the payload
 * therefore leaves the numeric fields at -1. isTurobActive compares the state list against one
 * turbo marker string that every instance shares through the Companion.
 */
package de.oblatix.business.onetwothreetv.base.apis.websocket;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WebsocketRuntimeAuctionData {
  public static final Companion Companion = new Companion(null);

  /**
   * Static and mutable through Companion.setPriceTurboState. Changing it changes isTurobActive for
   * every object, including objects that were already parsed.
   */
  private static String priceTurboState = "PRICETURBO_ACTIVE";

  /**
   * The JSON key differs from the field name, so a field can be renamed safely. Changing the
   * annotation value breaks parsing. A -1.0 left here shows that no current_price arrived.
   */
  @SerializedName(value = "current_price")
  private float currentPrice = -1.0f;

  @SerializedName(value = "amount_left")
  private int amountLeft = -1;

  @SerializedName(value = "time_left")
  private int timeLeftInSeconds = -1;

  @SerializedName(value = "interval_time_remaining")
  private int intervalTimeLeft = -1;

  @SerializedName(value = "interval_duration")
  private int priceDropInterval = -1;

  /**
   * Public and without an initializer, so it stays null when stocks is absent. getVariantData then
   * throws instead of returning null.
   */
  @SerializedName(value = "stocks")
  public WebsocketRuntimeStocks variantData;

  /**
   * Starts as an empty list, so isTurobActive returns false when the payload has no states key.
   */
  @SerializedName(value = "states")
  private List<String> states = new ArrayList<>();

  public final int getAmountLeft() {
    return this.amountLeft;
  }

  public final float getCurrentPrice() {
    return this.currentPrice;
  }

  public final int getIntervalTimeLeft() {
    return this.intervalTimeLeft;
  }

  public final int getPriceDropInterval() {
    return this.priceDropInterval;
  }

  public final List<String> getStates() {
    return this.states;
  }

  public final int getTimeLeftInSeconds() {
    return this.timeLeftInSeconds;
  }

  /**
   * Throws Kotlin's UninitializedPropertyAccessException while variantData is null. The return
   * after it is never reached.
   */
  public final WebsocketRuntimeStocks getVariantData() {
    WebsocketRuntimeStocks websocketRuntimeStocks = this.variantData;
    if (websocketRuntimeStocks != null)
      return websocketRuntimeStocks;
    Intrinsics.throwUninitializedPropertyAccessException("variantData");
    return null;
  }

  /**
   * Uses an exact, case-sensitive match against each entry. For example, states
   * ["PRICETURBO_ACTIVE"] gives true, unless the marker has been changed through the Companion.
   */
  public final boolean isTurobActive() {
    return this.states.contains(priceTurboState);
  }

  public final void setAmountLeft(int amountLeft) {
    this.amountLeft = amountLeft;
  }

  public final void setCurrentPrice(float currentPrice) {
    this.currentPrice = currentPrice;
  }

  public final void setIntervalTimeLeft(int intervalTimeLeft) {
    this.intervalTimeLeft = intervalTimeLeft;
  }

  public final void setPriceDropInterval(int priceDropInterval) {
    this.priceDropInterval = priceDropInterval;
  }

  public final void setStates(List<String> states) {
    // Rejects null, so isTurobActive never runs contains on a null list after this setter.
    Intrinsics.checkNotNullParameter(states, "<set-?>");
    this.states = states;
  }

  public final void setTimeLeftInSeconds(int timeLeftInSeconds) {
    this.timeLeftInSeconds = timeLeftInSeconds;
  }

  public final void setVariantData(WebsocketRuntimeStocks variantData) {
    Intrinsics.checkNotNullParameter(variantData, "<set-?>");
    this.variantData = variantData;
  }

  /**
   * Static access to the shared turbo marker. The DefaultConstructorMarker constructor only
   * delegates to the private one.
   */
  public static final class Companion {
    private Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final String getPriceTurboState() {
      return WebsocketRuntimeAuctionData.priceTurboState;
    }

    public final void setPriceTurboState(String state) {
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      WebsocketRuntimeAuctionData.priceTurboState = state;
    }
  }
}
