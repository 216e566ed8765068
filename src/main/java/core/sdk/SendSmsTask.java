/*
 * Requests an SMS as soon as it is constructed. The constructor posts the phone number to
 * /sms/send under the override base URL, and the response code picks one of the two abstract
 * callbacks.
 */
package core.sdk;

public abstract class SendSmsTask extends BaseRequest {

    public SendSmsTask(String phone) {
        setUrl(RequestBuilder.getOverrideUrl() + "/sms/send");
        addParam("phone", phone);
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                // Code 0 is success. optString yields an empty string when the reply has no
                // requestId.
                if (response.getCode() == 0) {
                    SendSmsTask.this.onResult(response.getJson().optString("requestId"));
                } else {
                    SendSmsTask.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onError(int code, String message);

    protected abstract void onResult(String requestId);
}
