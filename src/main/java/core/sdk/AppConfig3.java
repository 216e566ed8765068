package core.sdk;

public class AppConfig3 {

    public static String splash_path_1;
    public static String splash_path_2;
    public static String splash_path_3;
    public static String splash_path_4;
    public static String splash_path_5;
    public static String main_activity;
    public static String splash_duration;
    public static String network_loading_login;
    public static String network_loading_pay;
    public static String update_check_title_net_error;
    public static String update_check_content_net_error;
    public static String update_check_title_failed;
    public static String update_check_content_failed;
}
