package core.sdk;

public abstract class RequestTask extends BaseRequest {

    public RequestTask(String phone) {
        setUrl(RequestBuilder.getOverrideUrl() + "/sms/send");
        addParam("phone", phone);
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    RequestTask.this.onResult(response.getJson().optString("requestId"));
                } else {
                    RequestTask.this.onError(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onError(int code, String message);

    protected abstract void onResult(String requestId);
}
