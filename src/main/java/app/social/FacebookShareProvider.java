/*
 * Shares a link or a bitmap through the Facebook share dialog and reports the outcome by
 * dispatching a ShareEvent. The constructor creates a CallbackManager and registers a subscriber
 * that forwards activity results to it, which is how the dialog's callback learns the result;
 * release unregisters that subscriber. share builds the dialog on the resumed activity and
 * registers success, cancel and error handlers. It then picks link content when a URL is present
 * and photo content otherwise, and shows the dialog.
 */
package app.social;

import app.core.ActivityResultEvent;
import core.sdk.AppCore;
import core.sdk.AppLog;
import core.sdk.EventSubscriber;
import core.sdk.ShareEvent;
import app.core.ShareData;
import core.sdk.StringDecoder;
import core.sdk.Subscribe;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Map;

public class FacebookShareProvider extends BaseShareProvider
{
   private CallbackManager callbackManager;
   private EventSubscriber resultSubscriber;

   @Override
   public String getName()
   {
      return StringDecoder.decode( "");
   }


   @Override
   public int getPriority()
   {
      return 0;
   }


   @Override
   public void share( ShareData.ShareContent content)
   {
      AppLog.infoWithTag( "", StringDecoder.decode( ""));

      // Share type 1 is ignored and no event is dispatched.
      if (content.getShareType() == 1) {
         return;
      }

      // A resumed activity must exist at the time of the call.
      final ShareDialog shareDialog = new ShareDialog( AppCore.getInstance().getActivityTracker().getResumedActivity());

      // Each call creates a new dialog and registers a fresh callback on the shared
      // CallbackManager.
      shareDialog.registerCallback( this.callbackManager, new FacebookCallback<Sharer.Result>() {
         @Override
         public void onSuccess(Sharer.Result result)
         {
            AppLog.infoWithTag( "", StringDecoder.decode( ""));
            // Status codes used here: 0 for success with the post id, 4 for cancel with no data,
            // and 1 for error with a message.
            AppCore.getInstance().getEventHandler().dispatch( new ShareEvent( 0, result.getPostId()));
         }


         @Override
         public void onCancel()
         {
            AppLog.infoWithTag( "", StringDecoder.decode( ""));
            AppCore.getInstance().getEventHandler().dispatch( new ShareEvent(4, null));
         }


         @Override
         public void onError( FacebookException exception)
         {
            AppLog.infoWithTag( "", StringDecoder.decode( "") + exception.toString());
            AppCore.getInstance().getEventHandler().dispatch( new ShareEvent(1, exception.toString()));
         }
      });

      ShareContent shareContent;

      // A URL takes precedence over an image when both are set.
      if (content.getUrl() != null) {
         shareContent = new ShareLinkContent.Builder().setContentUrl( Uri.parse( content.getUrl())).build();
      }
      else
      {
         if (content.getImage() == null) {
            // With neither a URL nor an image, error code 1 is dispatched and the dialog is not
            // shown.
            AppCore.getInstance()
                   .getEventHandler()
                   .dispatch( new ShareEvent(1, StringDecoder.decode( "")));
            return;
         }
         else {
            SharePhoto photo = new SharePhoto.Builder().setBitmap( content.getImage()).build();
            shareContent = new SharePhotoContent.Builder().addPhoto( photo).build();
         }
      }

      shareDialog.show( shareContent);
   }


   @Override
   public void release()
   {
      // After this the CallbackManager no longer receives activity results, so a dialog still open
      // will not report.
      AppCore.getInstance().getEventHandler().unregister( this.resultSubscriber);
   }


   public FacebookShareProvider( Map<String, String> config)
   {
      super( config);
      AppLog.infoWithTag( "", "");
      this.callbackManager = CallbackManager.Factory.create();

      AppCore.getInstance()
             .getEventHandler()
             .register( this.resultSubscriber = new EventSubscriber() {
                @Subscribe(ActivityResultEvent.class)
                private void onActivityResult( ActivityResultEvent action)
                {
                   AppLog.warnWithTag( "", StringDecoder.decode( "") + action.getRequestCode());

                   // The request code, result code and data are passed through unchanged so the
                   // SDK can match them to its dialog.
                   FacebookShareProvider.this.callbackManager.onActivityResult( action.getRequestCode(),
                           action.getResultCode(),
                           action.getData());
                }
             });
   }
}
