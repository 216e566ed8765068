/*
 * Checks purchase data against fixed lists and reports matches to subclasses through two abstract
 * callbacks. verifyCodes parses three integers from an event payload and, for each entry in codes,
 * asks inWindow whether a day offset falls inside a time window, stopping at the first match.
 * verifyPrices walks the thresholds and calls onPriceVerified for every threshold a purchase
 * crosses. Each check is logged whatever its result. The constructor fills values with each
 * decoded key mapped to itself, and lookup and put read and write that same map.
 */
package app.analytics;

import core.sdk.EventBus;
import core.sdk.ResultInfo;
import core.sdk.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public abstract class PurchaseVerifier implements EventListener
{
   private final String[] keys = { StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( ""),
         StringDecoder.decode( ""), StringDecoder.decode( "") };
   private final int[] codes = {};
   /**
    * These are in ascending order, and verifyPrices does not stop at the first hit, so one large
    * purchase can report several thresholds.
    */
   private double[] thresholds = { 0.99, 49.5, 99.99, 199.98, 999.99 };
   protected final String prefix;
   protected Map values;

   public String lookup( String key)
   {
      // Returns null for a key that was never put, and the cast assumes only strings were stored.
      return (String) values.get( key);
   }


   protected String formatIndex( int value)
   {
      return StringDecoder.decode( "") + value;
   }


   protected String formatAmount( double value)
   {
      // The cast truncates toward zero, so 99.99 gives 99.
      return StringDecoder.decode( "") + (int) value;
   }


   protected String formatThreshold( double value)
   {
      return StringDecoder.decode( "") + (int) value;
   }


   protected String formatCount( int value)
   {
      return StringDecoder.decode( "") + value;
   }


   /**
    * A missing or non-numeric parameter makes Integer.valueOf throw, and the catch below logs it,
    * so no callback runs.
    */
   protected void verifyCodes( EventBus.Payload payload)
   {
      try {
         String intervalStr = payload.getParam( StringDecoder.decode( ""));
         int interval = Integer.valueOf( intervalStr).intValue();

         String codeStr = payload.getParam( StringDecoder.decode( ""));
         int code = Integer.valueOf( codeStr).intValue();

         String timeStr = payload.getParam( StringDecoder.decode( ""));
         int time = Integer.valueOf( timeStr).intValue();

         for (int i = 0; i < this.codes.length; i++)
         {
            int c = this.codes[i];

            boolean valid = inWindow( c, interval, code, time);

            EventLogger.logCounts( c, interval, code, time, valid);

            // Only the first matching entry is reported, and later entries are not checked.
            if (valid) {
               onCodeVerified( c, payload);
               return;
            }
         }
      }
      catch (Exception e) {
         EventLogger.logError( "", StringDecoder.decode( ""), e);
      }
   }


   protected void verifyPrices( ResultInfo purchaseInfo)
   {
      try {
         for (int i = 0; i < this.thresholds.length; i++)
         {
            double threshold = this.thresholds[i];

            boolean valid = inRange( threshold, purchaseInfo.getScore(), purchaseInfo.getAmount());

            EventLogger.logMetrics( threshold, purchaseInfo, valid);

            if (valid) {
               // The threshold is rounded up, so 99.99 is passed on as 100.0 and 0.99 as 1.0.
               onPriceVerified( Math.ceil( threshold), purchaseInfo);
            }
         }
      }
      catch (Exception e) {
         EventLogger.logError( "", StringDecoder.decode( ""), e);
      }
   }


   public String put( String key, String value)
   {
      return (String) this.values.put( key, value);
   }


   public PurchaseVerifier( Map<String, String> config)
   {
      this.prefix = StringDecoder.decode( "");
      this.values = new HashMap();

      // Each key maps to itself, so looking up a key returns that same key until put replaces it.
      for (int i = 0; i < this.keys.length; i++)
      {
         String key = this.keys[i];

         put( key, key);
      }
   }


   // true when the new total reaches the threshold that the previous total had not reached
   private boolean inRange( double threshold, double previousTotal, double amount)
   {
      // With no earlier total, only the purchase amount matters: an amount of 1.0 against a
      // threshold of 0.99 passes.
      if (previousTotal == 0) {
         return previousTotal + amount >= threshold;
      }

      // Comparing as floats drops double precision. Example: previous 40, amount 10, threshold
      // 49.5 gives 40 < 49.5 and 50 >= 49.5, so true; a later call with previous 50 fails the
      // first test.
      return (float) previousTotal < (float) threshold &&
             (float) previousTotal + (float) amount >= (float) threshold;
   }


   // true when interval plus the given number of days (86400 seconds each) lies strictly between code and time
   private boolean inWindow( int days, int interval, int code, int time)
   {
      // Example: days 1 and interval 1000 give 87400, so code 500 and time 90000 pass. The product
      // is int arithmetic, so day counts above about 24855 wrap around.
      int currentTime = interval + days * 86400;

      return code < currentTime && time > currentTime;
   }


   /**
    * Called once for each threshold the purchase crosses.
    */
   abstract void onPriceVerified( double threshold, ResultInfo purchaseInfo);


   abstract void onCodeVerified( int code, EventBus.Payload payload);

   /**
    * Left empty, so events reach the checks only when a subclass overrides this or calls them.
    */
   @Override
   public void onEvent( EventBus.Payload payload) {

   }
}
