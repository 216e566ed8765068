/*
 * Holds the content for one share: ShareContent carries type, title, text, URL, description and
 * image, and doubles as the BannerParams that BannerHelperImpl.show expects. Its static pending
 * holder is the single slot that show writes that content into.
 */
package app.core;

import android.graphics.Bitmap;

public class ShareData {
    public ShareContent content;

    public static class ShareContent implements BannerHelper.BannerParams {
        /**
         * One static instance shared by all callers, so each show overwrites whatever content a
         * previous call left there.
         */
        public static final ShareData pending = new ShareData();

        private int shareType;
        private String title;
        private String text;
        private String url;
        private String description;
        private Bitmap image;

        public int getShareType() {
            return shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public Bitmap getImage() {
            return image;
        }

        public void setImage(Bitmap image) {
            this.image = image;
        }
    }
}
