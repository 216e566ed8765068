/*
 * Sends an in-app purchase conversion carrying a transaction id and a currency, but only after
 * ConversionTracker.shouldReport approves it. The type is fixed to IAP_CONVERSION in the
 * constructor. sendConversion builds a reporter and fires it immediately.
 */
package core.sdk;

import android.content.Context;

public class IapConversionReporter extends ConversionReporter {
  
  private final Context context;
  private final ConversionTracker.ConversionType conversionType;
  private final String transactionId;
  private final String currency;
  private final boolean applyClickThrough;

  public IapConversionReporter(
      Context context, String transactionId, String currency, boolean applyClickThrough) {
    this.context = context;
    this.transactionId = transactionId;
    this.currency = currency;
    this.applyClickThrough = applyClickThrough;
    this.conversionType = ConversionTracker.ConversionType.IAP_CONVERSION;
  }

  @Override
  public void onPingSent() {
    ConversionTracker.ConversionEvent conversionEvent =
        new ConversionTracker.ConversionEvent()
            .setTransactionId(transactionId)
            .setConversionType(conversionType)
            .setCurrency(currency);
    // When shouldReport returns false, nothing is sent and no error is raised.
    if (!ConversionTracker.shouldReport(context, conversionEvent, applyClickThrough)) {
      return;
    }
    // applyClickThrough goes both to the check above and to sendPing, so both see the same flag.
    sendPing(context, conversionEvent, true, applyClickThrough, true);
  }

  public static void sendConversion(
      Context context, String transactionId, String currency, boolean applyClickThrough) {
    new IapConversionReporter(context, transactionId, currency, applyClickThrough).onPingSent();
  }
}
