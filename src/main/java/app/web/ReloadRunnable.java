/*
 * Calls reload on owner, which must be set before it runs.
 */
package app.web;

final class ReloadRunnable implements Runnable {
    ProfileWebActivity owner;

    @Override
    public void run() {
        owner.reload();
    }
}
