package app.social;

import app.core.ShareData;

import java.util.Map;

/**
 * Keeps the options map passed at construction and answers getConfig from it, while subclasses
 * supply sharing, naming, priority and release.
 */
public abstract class BaseShareProvider implements ShareProvider
{
   protected Map config;
   @Override

   public abstract void share( ShareData.ShareContent shareParams);


   @Override

   public abstract String getName();


   @Override

   public String getConfig( String key)
   {
      // Returns null for an absent key, and throws if the constructor was given a null map.
      return (String) this.config.get( key);
   }


   @Override

   public abstract int getPriority();


   @Override

   public abstract void release();


   public BaseShareProvider( Map<String, String> config)
   {
      this.config = config;
   }
}
