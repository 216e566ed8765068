/*
 * Wraps the verifier's send() in a Runnable so it can run later.
 */
package core.sdk;

class Retry implements Runnable {
    private final PurchaseVerifier verifier;

    Retry(PurchaseVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public void run() {
        verifier.send();
    }
}
