package core.sdk;

import android.app.Activity;

import java.io.Serializable;
import java.util.HashMap;

public interface AdRequester extends Component {

	public void setOption(int paramInt, String paramString1, String paramString2);

	public void request(Activity a, RequestParams params, RequestListener paramRequestListener);

	public static class RequestParams implements Component, Serializable {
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
		private HashMap extras = null;
		private String appName;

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

		public RequestParams setCount(int count) {
			this.count = count;
			return this;
		}

		public int getCount() {
			return count;
		}

		public HashMap<String, String> getExtras() {
			return extras;
		}

		public void setExtras(HashMap<String, String> extras) {
			this.extras = extras;
		}

	}

}
