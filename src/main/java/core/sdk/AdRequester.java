/*
 * Defines an ad-request contract: an implementation takes string options keyed by an int type,
 * then runs a request against an Activity and reports the outcome to a RequestListener.
 * RequestParams carries a request's settings as a Serializable set of optional fields. Most
 * setters return the same object, so calls can be chained. Unset fields keep Java defaults (null
 * or 0), except count, which starts at 1.
 */
package core.sdk;

import android.app.Activity;

import java.io.Serializable;
import java.util.HashMap;

public interface AdRequester extends Component {

	/**
	 * Takes an int category plus a string key and value; how the type is read is left to the
	 * implementation.
	 */
	public void setOption(int type, String key, String value);

	/**
	 * Returns nothing, so the outcome reaches the caller only through listener.
	 */
	public void request(Activity activity, RequestParams params, RequestListener listener);

	/**
	 * Mixes ad settings (unit, size, type, format) with purchase and player fields (product,
	 * price, currency, order, server, role, level), so one parameter object serves different
	 * request kinds.
	 */
	public static class RequestParams implements Component, Serializable {
		/**
		 * Defaults to 1, so a request built without setCount asks for a single item.
		 */
		private int count = 1;
		private float height;
		private float width;
		private String title;
		private String subtitle;
		private String country;
		private String adUnit;
		private String region;
		private String adSize;
		private String adType;
		private String format;
		private String language;
		/**
		 * Raw HashMap that stays null until setExtras is called, so readers of getExtras must
		 * handle null.
		 */
		private HashMap extras = null;
		private String appName;
		private String productId;
		private String productName;
		private String description;
		private float price;
		private String serverId;
		private String serverName;
		private String uin;
		private String roleName;
		private String currency;
		private String orderId;
		private String userLevel;
		/**
		 * Stored as a float with no unit recorded here; callers and implementations must agree on
		 * one.
		 */
		private float timeout;
		private String appId;
		private int startTime;
		private String channelId;
		private long timestamp;

		public RequestParams setSubtitle(String subtitle) {
			this.subtitle = subtitle;
			return this;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public RequestParams setAdUnit(String adUnit) {
			this.adUnit = adUnit;
			return this;
		}

		public RequestParams setHeight(float height) {
			this.height = height;
			return this;
		}

		public RequestParams setCountry(String country) {
			this.country = country;
			return this;
		}

		public String getCountry() {
			return country;
		}

		public String getAdUnit() {
			return adUnit;
		}

		public float getWidth() {
			return width;
		}

		public RequestParams setWidth(float width) {
			this.width = width;
			return this;
		}

		public float getHeight() {
			return height;
		}

		public RequestParams setTitle(String title) {
			this.title = title;
			return this;
		}

		public String getRegion() {
			return region;
		}

		public RequestParams setAdSize(String adSize) {
			this.adSize = adSize;
			return this;
		}

		public String getAdSize() {
			return adSize;
		}

		public String getAdType() {
			return adType;
		}

		public RequestParams setAdType(String adType) {
			this.adType = adType;
			return this;
		}

		public RequestParams setRegion(String region) {
			this.region = region;
			return this;
		}

		public String getFormat() {
			return format;
		}

		public RequestParams setFormat(String format) {
			this.format = format;
			return this;
		}

		public RequestParams setAppName(String appName) {
			this.appName = appName;
			return this;
		}

		public String getAppName() {
			return appName;
		}

		public String getLanguage() {
			return language;
		}

		public RequestParams setLanguage(String language) {
			this.language = language;
			return this;
		}

		/**
		 * Accepts any int, including zero or negative values; nothing here checks the range.
		 */
		public RequestParams setCount(int count) {
			this.count = count;
			return this;
		}

		public int getCount() {
			return count;
		}

		/**
		 * Returns the stored map itself through an unchecked cast from the raw field type, so
		 * changes made by the caller show up in this object.
		 */
		public HashMap<String, String> getExtras() {
			return extras;
		}

		/**
		 * The only setter that returns void, so it cannot sit inside a chain of setter calls.
		 */
		public void setExtras(HashMap<String, String> extras) {
			this.extras = extras;
		}

		public RequestParams setProductId(String productId) {
			this.productId = productId;
			return this;
		}

		public String getProductId() {
			return productId;
		}

		public RequestParams setProductName(String productName) {
			this.productName = productName;
			return this;
		}

		public String getProductName() {
			return productName;
		}

		public RequestParams setDescription(String description) {
			this.description = description;
			return this;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Binary float, so a price such as 0.1 is held only approximately.
		 */
		public RequestParams setPrice(float price) {
			this.price = price;
			return this;
		}

		public float getPrice() {
			return price;
		}

		public RequestParams setServerId(String serverId) {
			this.serverId = serverId;
			return this;
		}

		public String getServerId() {
			return serverId;
		}

		public RequestParams setServerName(String serverName) {
			this.serverName = serverName;
			return this;
		}

		public String getServerName() {
			return serverName;
		}

		public RequestParams setUin(String uin) {
			this.uin = uin;
			return this;
		}

		public String getUin() {
			return uin;
		}

		public RequestParams setRoleName(String roleName) {
			this.roleName = roleName;
			return this;
		}

		public String getRoleName() {
			return roleName;
		}

		public RequestParams setCurrency(String currency) {
			this.currency = currency;
			return this;
		}

		public String getCurrency() {
			return currency;
		}

		public RequestParams setOrderId(String orderId) {
			this.orderId = orderId;
			return this;
		}

		public String getOrderId() {
			return orderId;
		}

		public RequestParams setUserLevel(String userLevel) {
			this.userLevel = userLevel;
			return this;
		}

		public String getUserLevel() {
			return userLevel;
		}

		public RequestParams setTimeout(float timeout) {
			this.timeout = timeout;
			return this;
		}

		public float getTimeout() {
			return timeout;
		}

		/**
		 * appId, startTime, channelId and timestamp have getters but no setters in this class, so
		 * code here never assigns them.
		 */
		public String getAppId() {
			return appId;
		}

		public int getStartTime() {
			return startTime;
		}

		public String getChannelId() {
			return channelId;
		}

		public long getTimestamp() {
			return timestamp;
		}

	}

}
