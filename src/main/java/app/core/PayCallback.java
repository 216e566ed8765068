/*
 * Abstract RequestListener subtype that declares nothing of its own.
 */
package app.core;

import core.sdk.RequestListener;

public abstract class PayCallback extends RequestListener {
}
