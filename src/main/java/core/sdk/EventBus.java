/*
 * Defines a Module whose default methods map configure to initTrackers and release to stop.
 * Payload is a serializable named event whose string parameters keep their insertion order.
 */
package core.sdk;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public interface EventBus extends Module {

    void initTrackers(AppConfig config);

    void dispatchEvent(Payload payload);

    void stop();

    @Override
    default void configure(AppConfig config) {
        initTrackers(config);
    }

    @Override
    default void release() {
        stop();
    }

    class Payload implements Serializable {

        private final String name;
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Payload(String name) {
            this.name = name;
        }

        /**
         * Returns this for chaining. Putting an existing key again replaces its value but keeps
         * its first position.
         */
        public Payload put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public String getParam(String key) {
            return params.get(key);
        }

        public String getName() {
            return name;
        }

        /**
         * Uses the runtime class's simple name, so a subclass of Payload reports its own name.
         */
        public String getType() {
            return getClass().getSimpleName();
        }

        public Map<String, String> getParams() {
            return params;
        }
    }
}
