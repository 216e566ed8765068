/*
 * Holds only the nested Request, whose single state is a final product id set once by its
 * constructor.
 */
package core.sdk;

public class Payment {

    public static class Request {
        private final String productId;

        public Request(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }
    }
}
