/*
 * Logs the configuration it is built with, then logs each event's payload and checks whether the
 * payload carries a particular parameter. When it does, the event's name is matched by hash code
 * against a fixed set of cases. Any exception raised while reading the payload is caught and
 * logged, so it never reaches the caller.
 */
package app.analytics;

import core.sdk.EventBus;
import core.sdk.StringDecoder;

import java.util.Map;

public class CommandHandler implements EventListener
{
   public CommandHandler(Map<String, String> config)
   {
      EventLogger.logParams( "", config);
   }


   @Override
   public void onEvent( EventBus.Payload payload)
   {
      EventLogger.logEvent( "", payload);

      try {
         String cmd = payload.getParam( StringDecoder.decode( ""));

         if (cmd != null)
         {
            String action = payload.getName();
            String commandKey;

            // Switching on the hash code picks a key for each known name, and a name whose hash is
            // not listed returns early.
            switch ( action.hashCode()) {
               case -1489549518:
                  commandKey = "";
                  break;
               case -587347209:
                  commandKey = "";
                  break;
               case 72611657:
                  commandKey = "";
                  break;
               case 92413603:
                  commandKey = "";
                  break;
               case 813161003:
                  commandKey = "";
                  break;
               case 2064414850:
                  commandKey = "";
                  break;
               default:
                  return;
            }

            // the result of this comparison is not used
            action.equals( StringDecoder.decode( commandKey));
         }
      }
      catch (Exception e) {
         // Catching Exception here keeps a malformed payload, such as one with a null name, from
         // escaping onEvent.
         EventLogger.logError( "", StringDecoder.decode( ""), e);
      }
   }
}
