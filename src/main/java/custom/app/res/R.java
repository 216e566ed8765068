package custom.app.res;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_lang_name = 2131689506;
        public static final int facebook_app_id = 2131689571;
        public static final int facebook_client_token = 2131689572;
        public static final int fb_login_protocol_scheme = 2131689576;
        public static final int gcm_defaultSenderId = 2131689579;
        public static final int google_api_key = 2131689580;
        public static final int google_app_id = 2131689581;
        public static final int google_crash_reporting_api_key = 2131689582;
        public static final int google_storage_bucket = 2131689583;
        public static final int project_id = 2131689598;
        public static final int server_client_id = 2131689727;
        public static final int tivic_main_activity = 2131689729;
        public static final int tivic_splash_duration = 2131689730;
        public static final int tivic_splash_path_1 = 2131689731;
        public static final int tivic_splash_path_2 = 2131689732;
        public static final int tivic_splash_path_3 = 2131689733;
        public static final int tivic_splash_path_4 = 2131689734;
        public static final int tivic_splash_path_5 = 2131689735;
    }

    public static final class xml {
        private xml() {
        }

        public static final int network_security_config = 2131886086;
    }
}
