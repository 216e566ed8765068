/*
 * Mirrors the resource ids of res.R as public int constants, grouped in nested classes named after
 * R's own type classes (layout, id, string, drawable, style), with each constant keeping its R
 * name. Code refers to these fields instead of res.R directly; NoticeDialog, for example, takes
 * its title, message and button texts from the exit_ strings. Adding or renaming a resource means
 * editing the matching line here, and an entry whose name is gone from res.R stops this class
 * compiling.
 */
package app.tivic.res;

/** Resource ids the SDK code uses, taken from the aapt-generated res.R. */
public final class AppResources {
    /**
     * The private constructor stops instances from being made; only the static fields are used.
     */
    private AppResources() {
    }

    /**
     * Layout ids. dialog_loading and loading_dialog are separate entries with separate ids, and
     * session_dialog here is a layout, distinct from the style of the same name below.
     */
    public static final class layout {
        public static final int activity_profile_web = res.R.layout.activity_profile_web;
        public static final int activity_result_web = res.R.layout.activity_result_web;
        public static final int activity_share_edit = res.R.layout.activity_share_edit;
        public static final int dialog_loading = res.R.layout.dialog_loading;
        public static final int floating_button = res.R.layout.floating_button;
        public static final int loading_dialog = res.R.layout.loading_dialog;
        public static final int r307da = res.R.layout.r307da;
        public static final int r3vnfc = res.R.layout.r3vnfc;
        public static final int r6tuyd = res.R.layout.r6tuyd;
        public static final int r8gmti = res.R.layout.r8gmti;
        public static final int r9z9lk = res.R.layout.r9z9lk;
        public static final int rlzfp = res.R.layout.rlzfp;
        public static final int session_dialog = res.R.layout.session_dialog;
    }

    /**
     * View ids, listed in name order like the other groups; names made of r followed by letters
     * and digits are used exactly as res.R declares them. loading_text here is a view id, not the
     * string resource of the same name.
     */
    public static final class id {
        public static final int cancel_button = res.R.id.cancel_button;
        public static final int floating_icon = res.R.id.floating_icon;
        public static final int loading_message = res.R.id.loading_message;
        public static final int loading_text = res.R.id.loading_text;
        public static final int profile_close_button = res.R.id.profile_close_button;
        public static final int profile_web_view = res.R.id.profile_web_view;
        public static final int r1hz7y = res.R.id.r1hz7y;
        public static final int r1sb29 = res.R.id.r1sb29;
        public static final int r1sikv = res.R.id.r1sikv;
        public static final int r22lqx = res.R.id.r22lqx;
        public static final int r2d53y = res.R.id.r2d53y;
        public static final int r2fwu5 = res.R.id.r2fwu5;
        public static final int r3aqq7 = res.R.id.r3aqq7;
        public static final int r3dpso = res.R.id.r3dpso;
        public static final int r3iohm = res.R.id.r3iohm;
        public static final int r3odvg = res.R.id.r3odvg;
        public static final int r3spkl = res.R.id.r3spkl;
        public static final int r3yeyn = res.R.id.r3yeyn;
        public static final int r4gojh = res.R.id.r4gojh;
        public static final int r4jbq2 = res.R.id.r4jbq2;
        public static final int r55qav = res.R.id.r55qav;
        public static final int r5ubt5 = res.R.id.r5ubt5;
        public static final int r64tkd = res.R.id.r64tkd;
        public static final int r6ho5h = res.R.id.r6ho5h;
        public static final int r6wst4 = res.R.id.r6wst4;
        public static final int r70241 = res.R.id.r70241;
        public static final int r72pgu = res.R.id.r72pgu;
        public static final int r7q0o1 = res.R.id.r7q0o1;
        public static final int r7snvi = res.R.id.r7snvi;
        public static final int r7xqw6 = res.R.id.r7xqw6;
        public static final int r87pbh = res.R.id.r87pbh;
        public static final int r8l4yc = res.R.id.r8l4yc;
        public static final int r8vjvh = res.R.id.r8vjvh;
        public static final int r935dr = res.R.id.r935dr;
        public static final int r95vpw = res.R.id.r95vpw;
        public static final int r9ll9k = res.R.id.r9ll9k;
        public static final int r9m31e = res.R.id.r9m31e;
        public static final int re6fx = res.R.id.re6fx;
        public static final int result_close_button = res.R.id.result_close_button;
        public static final int result_refresh_button = res.R.id.result_refresh_button;
        public static final int result_web_view = res.R.id.result_web_view;
        public static final int rgy5c = res.R.id.rgy5c;
        public static final int rzf8s = res.R.id.rzf8s;
        public static final int share_button = res.R.id.share_button;
        public static final int share_description = res.R.id.share_description;
        public static final int share_image = res.R.id.share_image;
        public static final int share_text = res.R.id.share_text;
        public static final int share_title = res.R.id.share_title;
        public static final int share_url = res.R.id.share_url;
    }

    /**
     * String resource ids; exit_title, exit_message, exit_confirm and exit_cancel fill
     * NoticeDialog's title, message and two buttons. loading_text here is a string, unrelated to
     * the view id of the same name.
     */
    public static final class string {
        public static final int exit_cancel = res.R.string.exit_cancel;
        public static final int exit_confirm = res.R.string.exit_confirm;
        public static final int exit_message = res.R.string.exit_message;
        public static final int exit_title = res.R.string.exit_title;
        public static final int loading_text = res.R.string.loading_text;
        public static final int r14srm = res.R.string.r14srm;
        public static final int r1p652 = res.R.string.r1p652;
        public static final int r2d9fo = res.R.string.r2d9fo;
        public static final int r2xgup = res.R.string.r2xgup;
        public static final int r4wioi = res.R.string.r4wioi;
        public static final int r5gulh = res.R.string.r5gulh;
        public static final int r6221a = res.R.string.r6221a;
        public static final int r6zkcf = res.R.string.r6zkcf;
        public static final int r7p0qj = res.R.string.r7p0qj;
        public static final int r911qx = res.R.string.r911qx;
        public static final int r9w7s9 = res.R.string.r9w7s9;
        public static final int update_exit = res.R.string.update_exit;
        public static final int update_notice_cancel = res.R.string.update_notice_cancel;
        public static final int update_notice_open = res.R.string.update_notice_open;
        public static final int update_notice_title = res.R.string.update_notice_title;
        public static final int update_retry = res.R.string.update_retry;
        public static final int user_info_missing = res.R.string.user_info_missing;
    }

    /**
     * Drawable ids, taken name for name from res.R.drawable; a new drawable needs its own line
     * here before code can reach it through this class.
     */
    public static final class drawable {
        public static final int ic_checked = res.R.drawable.ic_checked;
        public static final int ic_unchecked = res.R.drawable.ic_unchecked;
        public static final int ic_visibility = res.R.drawable.ic_visibility;
        public static final int ic_visibility_off = res.R.drawable.ic_visibility_off;
        public static final int r12k7z = res.R.drawable.r12k7z;
        public static final int r8o9vr = res.R.drawable.r8o9vr;
    }

    /**
     * Style ids; loading_dialog and session_dialog share names with layouts above but are separate
     * constants, since each lives in its own nested class and reads a different res.R type.
     */
    public static final class style {
        public static final int loading_dialog = res.R.style.loading_dialog;
        public static final int session_dialog = res.R.style.session_dialog;
    }
}
