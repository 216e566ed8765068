/*
 * Handler contract that adds holder queuing, task result and error callbacks, and subscriber
 * registration with event dispatch to BaseHandler's reset and config events.
 */
package core.sdk;

public interface EventHandler extends BaseHandler {
    @Override
    void onReset();

    @Override
    void onEvent(final AppConfig appConfig);

    <T extends Holder> void enqueue(final T holder);

    void onResult(TaskResult result);

    void onError(TaskResult result);

    void dispatch(Object event);

    void register(Object subscriber);

    void unregister(Object subscriber);
}
