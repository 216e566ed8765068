/*
 * Base request for /sms/verify. The constructor posts the phone number, SMS code and password and
 * hands send a handler that calls onSuccess for code 0, or onError with the code and message
 * otherwise.
 */
package app.core;

import core.sdk.HttpTask;
import core.sdk.RequestBuilder;

public abstract class VerifyTask extends core.sdk.BaseRequest {

    public VerifyTask(String phone, String sms, String password) {
        setUrl(RequestBuilder.getOverrideUrl() + "/sms/verify");
        addParam("phone", phone);
        addParam("code", sms);
        addParam("password", password);
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    VerifyTask.this.onSuccess();
                } else {
                    VerifyTask.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onError(int code, String message);

    protected abstract void onSuccess();
}
