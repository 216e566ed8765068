/*
 * Callback set for one payment request, with one method for each outcome that PaymentChannel can
 * report.
 */
package core.sdk;

import app.core.PayResult;

public abstract class RequestListener {
    protected abstract void onSuccess(PayResult result);

    protected abstract void onUserCancel();

    protected abstract void onFailure();

    protected abstract void onTokenUnavailable();

    protected abstract void onServerError();

    protected abstract void onServerErrorCause();
}
