/*
 * Delivers events to registered subscriber objects by reflection. dispatch scans each subscriber's
 * class and its superclasses for methods marked with Subscribe. It calls those whose annotation
 * type and single parameter type both accept the event. enqueue, onEvent, onResult and onError all
 * pass their argument straight to dispatch on the caller's thread, and onReset drops every
 * subscriber.
 */
package core.sdk;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultEventHandler implements EventHandler {

    /**
     * Copy-on-write list, so dispatch can iterate without locking while register or unregister
     * change it. Each loop sees a snapshot of the list.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

    @Override
    public synchronized void register(Object subscriber) {
        // Duplicates are found by identity, not equals, so registering the same object twice keeps
        // a single entry.
        for (Object registered : subscribers) {
            if (registered == subscriber) {
                return;
            }
        }
        subscribers.add(subscriber);
    }

    @Override
    public synchronized void unregister(Object subscriber) {
        // Removing inside the loop does not throw, because the iterator walks a snapshot taken
        // before the removal.
        for (Object registered : subscribers) {
            if (registered == subscriber) {
                subscribers.remove(registered);
            }
        }
    }

    @Override
    public void dispatch(Object event) {
        for (Object subscriber : subscribers) {
            for (Class<?> cls = subscriber.getClass(); cls != null; cls = cls.getSuperclass()) {
                for (Method method : cls.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || method.getParameterTypes().length != 1
                            || !subscribe.value().isInstance(event)
                            || !method.getParameterTypes()[0].isInstance(event)) {
                        continue;
                    }
                    try {
                        // setAccessible lets private handler methods be invoked. An exception from
                        // one handler is logged, and the remaining handlers still run.
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        AppLog.errorException(e);
                    }
                }
            }
        }
    }

    @Override
    public <T extends Holder> void enqueue(T holder) {
        dispatch(holder);
    }

    @Override
    public void onReset() {
        subscribers.clear();
    }

    @Override
    public void onEvent(AppConfig appConfig) {
        dispatch(appConfig);
    }

    @Override
    public void onResult(TaskResult result) {
        dispatch(result);
    }

    @Override
    public void onError(TaskResult result) {
        dispatch(result);
    }
}
