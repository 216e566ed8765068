/*
 * Abstract base that implements BannerHelper and adds no members of its own.
 */
package core.sdk;

import app.core.BannerHelper;

public abstract class ClientWrapper implements BannerHelper {
}
