/*
 * DialogCallback subtype that adds nothing, so subclasses implement the same three result hooks.
 */
package app.core;

public abstract class BannerCallback extends DialogCallback {
}
