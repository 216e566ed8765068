/*
 * Posted through AppCore when the pay-page request fails: shows the error message as a long toast,
 * then finishes PayActivity.
 */
package app.pay;

import android.widget.Toast;

class ShowErrorRunnable implements Runnable {
    final PayRequest request;
    final String message;

    ShowErrorRunnable(PayRequest request, String message) {
        this.request = request;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(request.activity, message, Toast.LENGTH_LONG).show();
        request.activity.finish();
    }
}
