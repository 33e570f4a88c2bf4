/*
 * Gives the Cast framework its options: the receiver application ID, read from a string resource.
 * It adds no extra session providers.
 */
package de.oblatix.business.onetwothreetv.base.cast;

import android.content.Context;

import res.StringIds;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

  @Override
  public CastOptions getCastOptions(Context context) {
    CastOptions castOptions = new CastOptions.Builder()
      .setReceiverApplicationId(context.getString(StringIds.castAppId))
      .build();
    return castOptions;
  }

  @Override
  public List<SessionProvider> getAdditionalSessionProviders(Context context) {
    // Returning null here means no session providers beyond the Cast default.
    return null;
  }
}
