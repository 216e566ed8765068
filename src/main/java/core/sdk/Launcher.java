/*
 * Declares the entry points a host app calls to start login, logout, prompt and activity flows and
 * to report a purchase through launch. LaunchParams is the value object that carries purchase and
 * campaign data into launch. It is filled through setters before the call and read through
 * getters. Only setBundleId, setClickId and setCampaignId return the object for chaining; the
 * other setters return nothing.
 */
package core.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.regex.Pattern;

public interface Launcher extends Component {
    void launchWithListener(Activity currentActivity, ResultCallback listener);

    void launchWithCallback(LogoutHandler completedCallback);

    void launchWithPrompt(Activity currentActivity, PromptListener listener);

    void launchInActivity(Activity currentActivity, ActivityListener listener);

    void launch(LaunchParams params);

    void setShowDialog(boolean show);

    UserInfo getUserInfo();

    /**
     * Mutable holder with no validation; each field starts as null, zero or an empty map, and the
     * public purchase fields can also be written directly.
     */
    class LaunchParams implements Component
    {
        private String bundleId = null;
        private String clickId = null;
        private String campaignId = null;
        private String sign = null;
        /**
         * setCampaignId derives this value, but it can also be set on its own, so it may disagree
         * with campaignId.
         */
        private int campaignHash = 0;
        private int retryCount = 0;
        /**
         * Raw maps: items holds StringTriple values keyed by their first string, and extras holds
         * string pairs.
         */
        private HashMap items = new HashMap();
        private HashMap extras = new HashMap();
        private String token = null;
        private String sourceUrl = null;
        private int versionCode = 0;
        private String osVersion = null;
        private String appVersion = null;
        private String sdkVersion = null;
        private String errorMessage = null;
        private String returnUrl = null;
        /**
         * These purchase fields are public and also have accessors; launch reads them through the
         * getters.
         */
        public String title = null;
        public String description = null;
        public String orderId = null;
        public String currency = null;
        public String amount = null;
        public String productName = null;
        public String paymentMethod = null;
        public LaunchParams setBundleId(String value) {
            this.bundleId = value;
            return this;
        }

        public LaunchParams setClickId(String value) {
            this.clickId = value;
            return this;
        }

        /**
         * Also derives campaignHash. Text that isNumeric accepts is parsed with Integer.valueOf,
         * and any other text uses String.hashCode. A null value makes the matcher throw, and text
         * that is accepted but does not fit an int makes valueOf throw; both cases are caught and
         * set the hash to 0, while campaignId keeps the given value.
         */
        public LaunchParams setCampaignId(String value) {
            this.campaignId = value;
            try {
                if (!isNumeric(value)) {
                    this.campaignHash = value.hashCode();
                } else {
                    this.campaignHash = Integer.valueOf(value);
                }
            } catch (Exception ex) {
                this.campaignHash = 0;
            }
            return this;
        }

        public void setSign(String value) {
            this.sign = value;
        }

        public void setCampaignHash(int value) {
            this.campaignHash = value;
        }

        public void setRetryCount(int value) {
            this.retryCount = value;
        }

        /**
         * Merges by key: an item whose first string is already present is copied into the stored
         * instance instead of replacing it, so holders of that instance see the new values.
         * Returns false without any change when the map was set to null or the item is null.
         */
        public boolean addItem(StringTriple value) {
            if (this.items == null || value == null) {
                return false;
            }

            if (this.items.containsKey(value.getFirst())) {
                ((StringTriple)this.items.get(value.getFirst())).copyFrom(value);
            } else {
                this.items.put(value.getFirst(), value);
            }

            return true;
        }

        /**
         * Replaces the map outright; after a null is passed, addItem returns false on every call.
         */
        public void setItems(HashMap<String, StringTriple> value) {
            this.items = value;
        }

        /**
         * Null keys and values are stored as given; the method returns false only when the map was
         * set to null.
         */
        public boolean addExtra(String key, String value) {
            if (this.extras == null) {
                return false;
            }

            this.extras.put(key, value);
            return true;
        }

        public void setExtras(HashMap<String, String> value) {
            this.extras = value;
        }

        public void setToken(String value) {
            this.token = value;
        }

        public void setSourceUrl(String value) {
            this.sourceUrl = value;
        }

        public void setVersionCode(int value) {
            this.versionCode = value;
        }

        public void setOsVersion(String value) {
            this.osVersion = value;
        }

        public void setAppVersion(String value) {
            this.appVersion = value;
        }

        public void setSdkVersion(String value) {
            this.sdkVersion = value;
        }

        public void setErrorMessage(String value) {
            this.errorMessage = value;
        }

        public void setReturnUrl(String value) {
            this.returnUrl = value;
        }

        public String getBundleId() {
            return this.bundleId;
        }

        public String getClickId() {
            return this.clickId;
        }

        public String getCampaignId() {
            return this.campaignId;
        }

        public String getSign() {
            return this.sign;
        }

        public int getCampaignHash() {
            return this.campaignHash;
        }

        public int getRetryCount() {
            return this.retryCount;
        }

        public HashMap<String, StringTriple> getItems() {
            return this.items;
        }

        public HashMap<String, String> getExtras() {
            return this.extras;
        }

        public String getToken() {
            return this.token;
        }

        public String getSourceUrl() {
            return this.sourceUrl;
        }

        public int getVersionCode() {
            return this.versionCode;
        }

        public String getOsVersion() {
            return this.osVersion;
        }

        public String getAppVersion() {
            return this.appVersion;
        }

        public String getSdkVersion() {
            return this.sdkVersion;
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public String getReturnUrl() {
            return this.returnUrl;
        }

        public void setTitle(String value) {
            this.title = value;
        }

        public String getTitle() {
            return this.title;
        }

        public void setDescription(String value) {
            this.description = value;
        }

        public String getDescription() {
            return this.description;
        }

        public void setOrderId(String value) {
            this.orderId = value;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public void setCurrency(String value) {
            this.currency = value;
        }

        public String getCurrency() {
            return this.currency;
        }

        public void setAmount(String value) {
            this.amount = value;
        }

        public String getAmount() {
            return this.amount;
        }

        public void setProductName(String value) {
            this.productName = value;
        }

        public String getProductName() {
            return this.productName;
        }

        public void setPaymentMethod(String value) {
            this.paymentMethod = value;
        }

        public String getPaymentMethod() {
            return this.paymentMethod;
        }

        /**
         * Compiles the pattern on every call and needs the whole text to match; null text throws
         * NullPointerException.
         */
        public static boolean isNumeric(String text) {
            Pattern pattern = Pattern.compile(
                StringDecoder.decode("")
            );
            return pattern.matcher(text).matches();
        }
    }
}
