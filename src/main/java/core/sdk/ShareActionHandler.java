/*
 * Routes each subscribed ShareEvent by its code to one of five abstract hooks that subclasses
 * implement: 0 success with the event data, 1 started, 2 cancelled, 3 retry and 4 failed. Any
 * other code calls no hook.
 */
package core.sdk;

/**
 * 分享动作处理基类，统一接入分享生命周期事件。
 */
public abstract class ShareActionHandler implements LogoutListener {

    /**
     * 监听并分发分享事件结果。
     *
     * @param event 分享事件
     */
    @Subscribe(ShareEvent.class)
    private void onUserShare(final ShareEvent event) {

        switch (event.getCode()) {
            case 0:
                onShareSucceeded(event.getData());
                break;
            case 1:
                onShareStarted();
                break;
            case 2:
                onShareCancelled();
                break;
            case 3:
                onShareRetry();
                break;
            case 4:
                // Case 4 has no break and falls into default, which only breaks, so no further
                // hook runs.
                onShareFailed();
            default:
                break;
        }
    }

    /**
     * 分享成功回调。
     *
     * @param data 分享事件携带的数据
     */
    protected abstract void onShareSucceeded(final String data);

    /**
     * 分享取消回调。
     */
    protected abstract void onShareCancelled();

    /**
     * 分享重试回调。
     */
    protected abstract void onShareRetry();

    /**
     * 分享开始回调。
     */
    protected abstract void onShareStarted();

    /**
     * 分享失败回调。
     */
    protected abstract void onShareFailed();
}
