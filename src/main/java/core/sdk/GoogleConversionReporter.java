/*
 * Reports a conversion for a label. onPingSent records the label in the referral store, then
 * builds an event carrying the label, any extra parameters and the referrer stored for that label.
 * It passes the event to sendPing from the base class. The static helpers create a reporter and
 * fire it at once.
 */
package core.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class GoogleConversionReporter extends ConversionReporter {
  private final Context context;
  private final String conversionLabel;
  private final Map extraParams;

  public GoogleConversionReporter(Context context, String conversionLabel) {
    this.context = context;
    this.conversionLabel = conversionLabel;
    // Stays null when the reporter is built without parameters, which is how reportConversion
    // builds it.
    extraParams = null;
  }

  public GoogleConversionReporter(Context context, String conversionLabel, Map<String, Object> extraParams) {
    this.context = context;
    this.conversionLabel = conversionLabel;
    this.extraParams = extraParams;
  }

  @Override
  public void onPingSent() {
    // Getting the store and recording the label happen outside the try, so errors there reach the
    // caller. Errors while building or sending the event are only logged.
    ReferralStore referralStore = ReferralStore.getInstance(context);
    referralStore.record(conversionLabel);
    try {
      ConversionTracker.ConversionEvent conversionEvent =
          new ConversionTracker.ConversionEvent()
              .setConversionLabel(conversionLabel)
              .build()
              .setExtraParams(extraParams)
              .setReferrer(referralStore.getReferrer(conversionLabel));
      sendPing(context, conversionEvent, false, true, true);
    } catch (Exception e) {
      Log.e("GoogleConversionReporter", "Error sending ping", e);
    }
  }

  public static void reportConversion(Context context, String conversionLabel) {
    reportConversionWithParams(context, conversionLabel, null);
  }

  public static void reportConversionWithParams(
      Context context, String conversionLabel, Map<String, Object> params) {
    new GoogleConversionReporter(context, conversionLabel, params).onPingSent();
  }
}
