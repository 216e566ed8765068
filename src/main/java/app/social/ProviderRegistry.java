/*
 * Builds share providers from configuration by reflection and keeps them in insertion order for
 * lookup by name. configure passes each ProviderSpec to instantiate, which maps the class name,
 * loads that class and calls its constructor taking a Map, giving it the spec's options.
 * findProvider, hasProvider and getProviderNames then read the resulting list.
 */
package app.social;

import core.sdk.AppConfig;
import core.sdk.AppLog;
import core.sdk.Module;
import core.sdk.StringDecoder;
import app.naming.TrackerClassNames;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProviderRegistry implements Module
{
   private List providers = new ArrayList();

   @Override
   public void configure( AppConfig config)
   {
      for (ProviderSpec spec : config.getShareProviders())
      {
         instantiate( spec);
      }
   }


   public List<String> getProviderNames()
   {
      List<String> result = new ArrayList<>();

      for (ShareProvider provider : (List<ShareProvider>) this.providers) {
         result.add( provider.getName());
      }

      return result;
   }


   public void instantiate( ProviderSpec spec)
   {
      try {
         // The class loaded is the one TrackerClassNames returns for the spec's name, not the
         // spec's name itself.
         Class providerCls =
            Class.forName( TrackerClassNames.getThirdPlatformClassName( spec.getClassName()));

         // The class must declare a constructor taking exactly one Map, as BaseShareProvider
         // subclasses do.
         Constructor constructor = providerCls.getDeclaredConstructor( new Class[] {
               Map.class
            });

         ShareProvider instance = (ShareProvider) constructor.newInstance( new Object[] {
               spec.getOptions()
            });

         this.providers.add( instance);
      }
      catch (Exception e) {
         AppLog.errorWithTag( "", StringDecoder.decode( ""));
         AppLog.exception( e);
         // Any failure, including a missing class or a constructor that throws, is logged and
         // rethrown unchecked with the spec's name. configure therefore stops at the first bad
         // spec, and providers built before it stay in the list.
         throw new RuntimeException( StringDecoder.decode( "") + spec.getClassName());
      }
   }


   public ShareProvider findProvider( String name)
   {
      Iterator iterator = this.providers.iterator();
      ShareProvider provider;

      while (true) {
         if (!iterator.hasNext()) {
            break;
         }

         provider = (ShareProvider) iterator.next();

         // Returns the first match in configuration order, so a later provider with a duplicate
         // name is never found.
         if (provider.getName().equals( name)) {
            return provider;
         }
      }

      return null;
   }


   /**
    * Providers are not released here, although each one has its own release method.
    */
   @Override
   public void release()
   {
   }


   public boolean hasProvider( String name)
   {
      return findProvider( name) != null;
   }
}
