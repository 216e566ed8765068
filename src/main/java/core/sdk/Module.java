/*
 * Lifecycle contract with a configure step that takes app settings and a release step.
 */
package core.sdk;

public interface Module {

    void configure(AppConfig config);

    void release();
}
