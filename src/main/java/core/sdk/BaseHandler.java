/*
 * Callback interface with a reset hook and an event hook that receives the AppConfig.
 */
package core.sdk;

public interface BaseHandler {

    void onReset();

    void onEvent(AppConfig appConfig);
}
