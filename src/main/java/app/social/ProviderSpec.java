/*
 * Pairs a provider class name with the options map handed to that provider's constructor, storing
 * both as given and never changing them.
 */
package app.social;

import java.util.Map;

public class ProviderSpec
{
   private String className;
   private Map options;

   public String getClassName()
   {
      return this.className;
   }

   public Map<String, String> getOptions()
   {
      return this.options;
   }

   public ProviderSpec( String className, Map<String, String> options)
   {
      this.className = className;
      this.options = options;
   }
}
