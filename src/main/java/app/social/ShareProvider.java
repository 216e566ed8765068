/*
 * Sets out what every share provider must do: share content, report its name, priority and config
 * values, and release its resources.
 */
package app.social;

import core.sdk.Component;
import app.core.ShareData;

public interface ShareProvider extends Component
{
   public abstract void share( ShareData.ShareContent shareParams);


   public abstract String getName();


   public String getConfig( String key);


   public abstract int getPriority();


   public abstract void release();
}
