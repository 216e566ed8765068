/*
 * Base request that asks a given URL for a payment page. The constructor adds app, user and order
 * details from the request params. It hands send a handler that passes the response's html field
 * to onSuccess on code 0, or the code and message to onFailure.
 */
package app.core;

import core.sdk.AdRequester;
import core.sdk.AppCore;
import core.sdk.HttpTask;

public abstract class PayPageRequest extends core.sdk.BaseRequest {

    public PayPageRequest(String url, AdRequester.RequestParams params) {
        setUrl(url);
        addParam("appId", AppCore.getInstance().getUserId());
        // Without user info the userId goes out as an empty string rather than failing.
        addParam("userId", AppCore.getInstance().getAccountManager().getUserInfo() == null ? ""
                : AppCore.getInstance().getAccountManager().getUserInfo().getUserId());
        addParam("productId", params.getProductId());
        addParam("productName", params.getProductName());
        addParam("price", String.valueOf(params.getPrice()));
        addParam("currency", params.getCurrency());
        addParam("orderId", params.getOrderId());
        addParam("serverId", params.getServerId());
        addParam("roleName", params.getRoleName());
        addParam("uin", params.getUin());
        send(new HttpTask() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    // optString yields an empty string when the JSON has no html field, so
                    // onSuccess may receive "".
                    PayPageRequest.this.onSuccess(response.getJson().optString("html"));
                } else {
                    PayPageRequest.this.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    protected abstract void onFailure(int code, String message);

    protected abstract void onSuccess(String html);
}
