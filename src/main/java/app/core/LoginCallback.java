/*
 * PromptListener under another name; it declares no methods of its own.
 */
package app.core;

import core.sdk.PromptListener;

public interface LoginCallback extends PromptListener {
}
