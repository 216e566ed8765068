package app.social;

import core.sdk.Component;
import app.core.ShareService;

public interface ShareProvider extends Component
{
   public abstract void share( ShareService.Request shareParams);


   public abstract String getName();


   public String getConfig( String key);


   public abstract int getPriority();


   public abstract void release();
}
