/*
 * Holds integer identifiers in public static int fields, grouped into nested classes named style,
 * string, layout, id, drawable, dimen, color, attr and anim; the code computes nothing and has no
 * methods. Callers read a value by its qualified name, such as
 * ResourceIds.layout.tivic_fragment_login. Within each nested class that declares fields, all
 * values share one upper 16-bit prefix, and no two classes share a prefix, so the prefix alone
 * shows which group a value came from. No field is final, so values are read at run time and any
 * code in the program can reassign them.
 */
package resources;

/**
 * The outer class is final and has no members of its own, so its only role is to scope the nested
 * classes. The prefixes in use are 0x7f02 for drawable, 0x7f03 for layout, 0x7f04 for anim, 0x7f05
 * for color, 0x7f06 for dimen, 0x7f07 for string, 0x7f08 for style and 0x7f09 for id. The fields
 * are neither final nor volatile. Under the Java memory model, a write from one thread is not
 * guaranteed to be visible to another thread without synchronization.
 */
public final class ResourceIds {
	
	/**
	 * Six fields whose low parts cover 0x0000 to 0x0005, each used once but not in declaration
	 * order. styleSlot5 holds the lowest value, 0x7f080000, and tivic_common_edittext falls in the
	 * middle at 0x7f080003.
	 */
	public static final class style{
		/**
		 * Because the field is not final, it is not a constant variable. A switch case label or an
		 * annotation element cannot name it, and javac reads the field at run time rather than
		 * inlining the number. In decimal the value is 2130706432 + 524288 + 3 = 2131230723, which
		 * is the form it takes when printed through string concatenation.
		 */
		public static int tivic_common_edittext = 0x7f080003;
		/**
		 * The styleSlot fields carry the suffixes 1 to 5, but their values do not follow those
		 * suffixes: styleSlot1 is 0x7f080004 and styleSlot5 is 0x7f080000. The id of a slot cannot
		 * be computed from its suffix; the field has to be named.
		 */
		public static int styleSlot1 = 0x7f080004;
		public static int styleSlot2 = 0x7f080001;
		public static int styleSlot3 = 0x7f080002; 
		public static int styleSlot4 = 0x7f080005;
		public static int styleSlot5 = 0x7f080000; 
	
	}
	
	/**
	 * String identifiers share the 0x7f07 prefix, with low parts from 0x00 (tivic_username_hint)
	 * to 0xdd (tivic_about_title). Fields that sit together in the source are often far apart in
	 * number, and the reverse also holds. The last line of a block therefore says nothing about
	 * which numbers nearby fields use.
	 */
	public static final class string {
		/**
		 * The first eight fields take the low parts 0x00 to 0x07, each once.
		 * tivic_user_center_text (0x04) is declared before tivic_user_hint (0x01), so source order
		 * and numeric order already differ here.
		 */
		public static int tivic_username_hint = 0x7f070000;
		public static int tivic_user_center_text = 0x7f070004;
		public static int tivic_user_hint = 0x7f070001;
		public static int tivic_user_into_game_hint = 0x7f070002;
		public static int tivic_user_regular_hint = 0x7f070003;
		public static int tivic_user_login_hint = 0x7f070005;
		public static int tivic_user_register_hint = 0x7f070006;
		public static int tivic_name_hint_text = 0x7f070007;
        public static int tivic_name_hint = 0x7f070008;
		/**
		 * These three continue with 0x14, 0x15 and 0x16, past the run of 0x09 to 0x13 declared
		 * just below them. A range check on the low part would therefore not select the fields of
		 * this block as one contiguous group.
		 */
		public static int tivic_displayname_hint = 0x7f070014;
		public static int tivic_new_psd_hint = 0x7f070015;
		public static int tivic_new_reppsd_hint = 0x7f070016;
		/**
		 * tivic_password_hint is 0x09, the number between tivic_name_hint (0x08) and
		 * tivic_pwd_hint_text (0x0a). The pairs that follow are each numbered _hint_text then
		 * _hint: 0x0a/0x0b, 0x0c/0x0d and 0x0e/0x0f.
		 */
		public static int tivic_password_hint = 0x7f070009;
		public static int tivic_pwd_hint_text = 0x7f07000a;
		public static int tivic_pwd_hint = 0x7f07000b;
		public static int tivic_confirm_pwd_hint_text = 0x7f07000c;
		public static int tivic_confirm_pwd_hint = 0x7f07000d;
		public static int tivic_regist_email_hint_text = 0x7f07000e;
		public static int tivic_regist_email_hint = 0x7f07000f;
		/**
		 * tivic_confirm_password_text holds 0x13, and the _hint declared after it holds 0x12, the
		 * reverse of the pwd pairs above. A _text field and its _hint therefore differ by no fixed
		 * step or direction. The numbers 0x10 and 0x11 between these blocks belong to
		 * tivic_user_password_hint and tivic_user_password_text further down.
		 */
		public static int tivic_confirm_password_text = 0x7f070013;
		public static int tivic_confirm_password_hint = 0x7f070012;
		/**
		 * tivic_displayname_format_incorrect (0x8d) and tivic_code_error (0x8f) are declared here
		 * but sit outside the tivic_network_* numbering. The 0x8e between them is held by
		 * stringSlot2.
		 */
		public static int tivic_displayname_format_incorrect = 0x7f07008d;
		/**
		 * The tivic_network_* fields lie between 0x93 and 0xa4 and skip 0x94, 0x95 and 0x99 to
		 * 0x9b. Those numbers are held by the stringSlot fields at the end of this class; for
		 * example, stringSlot8 is 0x7f070094 and stringSlot27 is 0x7f07009a.
		 */
		public static int tivic_network_server_error = 0x7f070093;
		public static int tivic_code_error = 0x7f07008f;
		public static int tivic_network_code_error = 0x7f070096;
		public static int tivic_network_username_error = 0x7f070097;
		public static int tivic_network_password_error = 0x7f070098;
		public static int tivic_network_token_invalid = 0x7f07009c;
		public static int tivic_network_username_invalid = 0x7f07009d;
		public static int tivic_network_mobile_invalid = 0x7f07009e;
		public static int tivic_network_pay_password_invalid = 0x7f07009f;
		public static int tivic_network_pay_password_error = 0x7f0700a0;
		public static int tivic_network_pay_ask_invalid = 0x7f0700a1;
		public static int tivic_network_pay_answer_error = 0x7f0700a2;
		/**
		 * The last two are numbered in reverse of their declaration order:
		 * tivic_network_user_has_bind_mobile is 0xa4 and tivic_network_mobile_has_bind is 0xa3.
		 */
		public static int tivic_network_user_has_bind_mobile = 0x7f0700a4;
		public static int tivic_network_mobile_has_bind = 0x7f0700a3;
				
		/**
		 * The values here are 0x3f, 0x40 and 0x49. The numbers between them, 0x41 to 0x48, belong
		 * to fields declared further down, such as tivic_bind_email_text at 0x41 and
		 * tivic_bind_text at 0x48.
		 */
		public static int tivic_forget_password_text = 0x7f07003f;
		public static int tivic_find_password_text = 0x7f070040;
		public static int tivic_bind_user_text = 0x7f070049;

		/**
		 * This block runs from 0x21 to 0x31 but skips 0x22, held by tivic_saved_text far below,
		 * and 0x30, held by tivic_bind_immediately. Within the block,
		 * tivic_register_show_protocol_text (0x28) is declared after tivic_email_text (0x2a).
		 */
		public static int tivic_login_text = 0x7f070021;
		public static int tivic_sign_up_text = 0x7f070023;
		public static int tivic_one_sign_up_text = 0x7f070024;
		public static int tivic_register_show_password_text = 0x7f070025;
		public static int tivic_register_prompt = 0x7f070026;		
		public static int tivic_register_one_explain = 0x7f070027;
		public static int tivic_email_hint = 0x7f070029;
		public static int tivic_email_text = 0x7f07002a;
		public static int tivic_register_show_protocol_text = 0x7f070028;
		public static int tivic_tel_hint = 0x7f07002b;
		public static int tivic_tel_text = 0x7f07002c;
		public static int tivic_obtain_verify_num = 0x7f07002d;
		public static int tivic_verify_num = 0x7f07002e;
		public static int tivic_verify_num_text = 0x7f07002f;
		public static int tivic_user_cancel = 0x7f070031;
	
		/**
		 * The values run from 0x32 to 0x3b. tivic_user_bind_tel_text holds 0x34 and is declared
		 * second to last. The numbers 0x37, 0x38 and 0x3a are held elsewhere, by
		 * tivic_user_deal_detail, tivic_user_safe_site and tivic_verify_other_before_text.
		 */
		public static int tivic_user_message = 0x7f070032;
		public static int tivic_user_message_text = 0x7f070033;
		public static int tivic_user_bind_email_text = 0x7f070035;
		public static int tivic_user_bind_onekey_tel_text = 0x7f070036;
		public static int tivic_verify_tel_text = 0x7f070039;
		public static int tivic_user_bind_tel_text = 0x7f070034;
		public static int tivic_verify_other_text = 0x7f07003b;
		
		/**
		 * A single field at 0x61. Its numeric neighbours 0x60 and 0x62 are
		 * tivic_safe_confirm_new_psd_text and tivic_confirm_unbind_mobile_pwd_hint, both declared
		 * in the blocks below.
		 */
		public static int tivic_confirm_new_pwd_hint = 0x7f070061;
		
		
		/**
		 * From here the fields are listed alphabetically, so the values jump. tivic_about_content
		 * is 0xdc and tivic_about_title is 0xdd, the highest string value in this class, while the
		 * next field, tivic_account_exisit, drops back to 0xc3.
		 */
		public static int tivic_about_content = 0x7f0700dc;
		public static int tivic_about_title = 0x7f0700dd;
		public static int tivic_account_exisit = 0x7f0700c3;
		public static int tivic_account_pwd_set_success = 0x7f0700cc;
		public static int tivic_account_update_success = 0x7f0700c2;
		public static int tivic_bind_email_hint = 0x7f070050;
		public static int tivic_bind_email_success_hint = 0x7f07004d;
		public static int tivic_bind_email_tel_hint = 0x7f07004f;
		public static int tivic_bind_email_text = 0x7f070041;
		public static int tivic_bind_immediately = 0x7f070030;
		public static int tivic_bind_tel_text = 0x7f070042;
		public static int tivic_bind_text = 0x7f070048;
		public static int tivic_check_tek_reset_psd_hint = 0x7f070053;
		public static int tivic_check_update = 0x7f0700ac;
		public static int tivic_confirm_unbind_mobile_pwd_hint = 0x7f070062;
		public static int tivic_currency_cny = 0x7f0700c5;
		public static int tivic_detil_list_recent = 0x7f0700c4;
		/**
		 * tivic_dialog_cancel is 0xbe and tivic_dialog_confirm is 0xbd, so this pair is numbered
		 * in reverse of its declaration order.
		 */
		public static int tivic_dialog_cancel = 0x7f0700be;
		public static int tivic_dialog_confirm = 0x7f0700bd;
		public static int tivic_email_optional_hint = 0x7f07003e;
		public static int tivic_faild = 0x7f0700c7;
		/**
		 * The four tivic_login_* fields here occupy 0x44 to 0x47. Alphabetical order puts guest
		 * (0x46) before qq (0x45) and weibo (0x47), and tivic_login_immediately (0x44) comes last.
		 */
		public static int tivic_login_by_guest = 0x7f070046;
		public static int tivic_login_by_qq = 0x7f070045;
		public static int tivic_login_by_weibo = 0x7f070047;
		public static int tivic_login_immediately = 0x7f070044;
		
		/**
		 * The ten tivic_message_* fields fill 0x17 to 0x20 with no gap, but they are listed
		 * alphabetically. tivic_message_username, the lowest at 0x17, is declared last. Four of
		 * these names, registtime, tel, udid and username, also exist in id with different values.
		 */
		public static int tivic_message_email = 0x7f07001e;
		public static int tivic_message_email_text = 0x7f07001d;
		public static int tivic_message_gameid = 0x7f070018;
		public static int tivic_message_registtime = 0x7f07001f;
		public static int tivic_message_relieve_bind_mobile_text = 0x7f07001b;
		public static int tivic_message_relieve_bind_text = 0x7f07001a;
		public static int tivic_message_tel = 0x7f07001c;
		public static int tivic_message_tel_text = 0x7f070019;
		public static int tivic_message_udid = 0x7f070020;
		public static int tivic_message_username = 0x7f070017;
		/**
		 * tivic_mobile_bind_faild is 0xc1, and tivic_mobile_bind_success, declared after it, is
		 * 0xc0. The two tivic_moblie_* fields continue at 0xc8 and 0xc9.
		 */
		public static int tivic_mobile_bind_exisit = 0x7f0700bf;
		public static int tivic_mobile_bind_faild = 0x7f0700c1;
		public static int tivic_mobile_bind_success = 0x7f0700c0;
		public static int tivic_moblie_already_unbind = 0x7f0700c8;
		public static int tivic_moblie_unbind_success = 0x7f0700c9;
		
		
		/**
		 * tivic_new_version_update (0xad) is part of a run from 0xad to 0xb6. The tivic_update_*
		 * fields below take 0xaf, 0xb0 and 0xb3 to 0xb6. stringSlot12, stringSlot1 and
		 * stringSlot21 hold the remaining 0xae, 0xb1 and 0xb2.
		 */
		public static int tivic_new_version_update = 0x7f0700ad;
		public static int tivic_pay_cancel_tips = 0x7f0700bb;
		public static int tivic_pay_pwd_set_success = 0x7f0700cb;
		public static int tivic_pay_title = 0x7f0700bc;
		public static int tivic_register_faild = 0x7f0700ba;
		public static int tivic_register_success_hint = 0x7f07004c;
		public static int tivic_reload = 0x7f0700b8;
		public static int tivic_reset_password_success_hint = 0x7f07004e;
		public static int tivic_restore_password_title = 0x7f070043;
		public static int tivic_restore_psd_login_hint = 0x7f070054;
		/**
		 * The tivic_safe_* fields lie between 0x56 and 0x6a. tivic_safe_answer_hint holds the
		 * highest, 0x6a, while tivic_safe_modify_text, declared later, holds the lowest, 0x56.
		 */
		public static int tivic_safe_answer_hint = 0x7f07006a;
		public static int tivic_safe_answer_text = 0x7f070066;
		public static int tivic_safe_ask_text = 0x7f070064;
		public static int tivic_safe_confirm_new_psd_text = 0x7f070060;
		public static int tivic_safe_login_psd_modify_text = 0x7f070058;
		public static int tivic_safe_login_psd_text = 0x7f070057;
		public static int tivic_safe_modify_text = 0x7f070056;
		public static int tivic_safe_new_answer_text = 0x7f070069;
		public static int tivic_safe_new_ask_text = 0x7f070065;
		public static int tivic_safe_new_psd_text = 0x7f07005f;
		public static int tivic_safe_old_psd_text = 0x7f07005e;
		public static int tivic_safe_pay_ask_modify_text = 0x7f07005a;
		public static int tivic_safe_pay_ask_text = 0x7f070063;
		public static int tivic_safe_pay_psd_hint = 0x7f07005c;
		public static int tivic_safe_pay_psd_modify_text = 0x7f070059;
		public static int tivic_safe_pay_psd_text = 0x7f07005b;
		public static int tivic_safe_tivic_user_text = 0x7f07005d;
		public static int tivic_safe_user_bind_text = 0x7f070067;
		/**
		 * tivic_saved_text holds 0x22, the number missing from the login and sign-up block near
		 * the top of this class. This is one example of how a field's position in the list says
		 * nothing about its number.
		 */
		public static int tivic_saved_text = 0x7f070022; 
		/**
		 * tivic_seconds is 0xb9, between tivic_reload (0xb8) and tivic_register_faild (0xba), both
		 * declared above.
		 */
		public static int tivic_seconds = 0x7f0700b9;
		public static int tivic_secure_question_empty_tips = 0x7f0700cd;
		public static int tivic_secure_question_set_success = 0x7f0700ce;
		public static int tivic_send_email_hint = 0x7f070051;
		public static int tivic_set = 0x7f0700d1;
		public static int tivic_set_pwd_hint = 0x7f07007c;
		/**
		 * tivic_splash_duration is 0xda, one past the five tivic_splash_path_* fields at 0xd5 to
		 * 0xd9. In that run, path_n is 0x7f0700d4 + n; for example, path_3 is 0xd4 + 3 = 0xd7. The
		 * number 0xd4 itself belongs to stringSlot16.
		 */
		public static int tivic_splash_duration = 0x7f0700da;
		public static int tivic_splash_path_1 = 0x7f0700d5;
		public static int tivic_splash_path_2 = 0x7f0700d6;
		public static int tivic_splash_path_3 = 0x7f0700d7;
		public static int tivic_splash_path_4 = 0x7f0700d8;
		public static int tivic_splash_path_5 = 0x7f0700d9;
		public static int tivic_success = 0x7f0700c6;
		public static int tivic_sure_text = 0x7f07004a;
		public static int tivic_switch_user_text = 0x7f07004b;
				
		/**
		 * The four tivic_trade_* fields take 0x72 to 0x75. product_name (0x72) is declared last,
		 * and order_describe (0x75) is declared before order_id (0x74).
		 */
		public static int tivic_trade_amount_text = 0x7f070073;
		public static int tivic_trade_order_describe_text = 0x7f070075;
		public static int tivic_trade_order_id_text = 0x7f070074;
		public static int tivic_trade_product_name_text = 0x7f070072;
		/**
		 * tivic_unbind (0xcf) and tivic_unset (0xd0) follow tivic_secure_question_set_success
		 * (0xce) and precede tivic_set (0xd1), although those two are declared in the block above.
		 */
		public static int tivic_unbind = 0x7f0700cf;
		public static int tivic_unset = 0x7f0700d0;
		public static int tivic_unlogin = 0x7f0700b7;
		public static int tivic_update_check_content_net = 0x7f0700b4;
		public static int tivic_update_check_title_net = 0x7f0700b3;
		public static int tivic_update_confirm = 0x7f0700b0;
		public static int tivic_update_exit = 0x7f0700af;
		public static int tivic_update_success_install = 0x7f0700b5;
		public static int tivic_updating = 0x7f0700b6;
		/**
		 * Within this block, the tivic_user_* fields range from tivic_user_password_hint at 0x10
		 * to tivic_user_guest at 0xca. No numeric range matches the name prefix.
		 */
		public static int tivic_user_ask_safe_site_text = 0x7f07006e;
		public static int tivic_user_center_hint = 0x7f070052;
		public static int tivic_user_deal_detail = 0x7f070037;
		public static int tivic_user_guest = 0x7f0700ca;
		public static int tivic_user_guest_text = 0x7f070068;
		public static int tivic_user_login_safe_site_text = 0x7f07006c;
		public static int tivic_user_password_hint = 0x7f070010;
		public static int tivic_user_password_text = 0x7f070011;
		public static int tivic_user_pay_safe_site_hint = 0x7f07006b;
		public static int tivic_user_pay_safe_site_text = 0x7f07006d;
		public static int tivic_user_register_success = 0x7f07007d;
		public static int tivic_user_safe_site = 0x7f070038;
		public static int tivic_user_safe_site_already_set = 0x7f07007e;
		public static int tivic_user_safe_site_text = 0x7f070055;
		/**
		 * tivic_user_trade_all is 0x7f, followed by _success at 0x80 and _faild at 0x81;
		 * alphabetical order puts faild first. A layout field with the same name holds 0x7f030023.
		 */
		public static int tivic_user_trade_all = 0x7f07007f;
		public static int tivic_user_trade_faild = 0x7f070081;
		public static int tivic_user_trade_success = 0x7f070080;
		public static int tivic_user_unbind_mobile_newuser_hint = 0x7f070071;
		public static int tivic_user_unbind_mobile_newuser_text = 0x7f070070;
		public static int tivic_user_unbind_mobile_prompt_hint = 0x7f07006f;
		public static int tivic_verify_other_after_text = 0x7f07003d;
		public static int tivic_verify_other_before_text = 0x7f07003a;
		public static int tivic_verify_other_kefu_text = 0x7f07003c;
		/**
		 * The tivic_xlistview_* fields fill 0x76 to 0x7b. The header entries normal, ready,
		 * loading and last_time are 0x76 to 0x79, and the footer pair is 0x7a and 0x7b.
		 * Alphabetical order lists the footer first.
		 */
		public static int tivic_xlistview_footer_hint_normal = 0x7f07007a;
		public static int tivic_xlistview_footer_hint_ready = 0x7f07007b;
		public static int tivic_xlistview_header_hint_loading = 0x7f070078;
		public static int tivic_xlistview_header_hint_normal = 0x7f070076;
		public static int tivic_xlistview_header_hint_ready = 0x7f070077;
		public static int tivic_xlistview_header_last_time = 0x7f070079;
		/**
		 * tivic_main_activity is 0xdb, just below the tivic_about_* pair at 0xdc and 0xdd declared
		 * near the top of this block.
		 */
		public static int tivic_main_activity = 0x7f0700db;
			
		/**
		 * The stringSlot fields take numbers between 0x82 and 0xd4 that no named string field in
		 * this class uses. Their suffixes do not track their values: stringSlot1 is 0xb1,
		 * stringSlot23 holds the lowest at 0x82, and stringSlot16 holds the highest at 0xd4.
		 */
		public static int stringSlot1 = 0x7f0700b1;
		public static int stringSlot2 = 0x7f07008e;
		public static int stringSlot3 = 0x7f070090;
		public static int stringSlot4 = 0x7f070099;
		public static int stringSlot5 = 0x7f0700ab;
		public static int stringSlot6 = 0x7f0700aa;
		public static int stringSlot7 = 0x7f070092;
		public static int stringSlot8 = 0x7f070094;
		public static int stringSlot9 = 0x7f070095;
		public static int stringSlot10 = 0x7f07008a;
		public static int stringSlot11 = 0x7f07008b;
		public static int stringSlot12 = 0x7f0700ae;
		public static int stringSlot13 = 0x7f0700a9;
		public static int stringSlot14 = 0x7f0700a5;
		public static int stringSlot15 = 0x7f070084;
		public static int stringSlot16 = 0x7f0700d4;
		public static int stringSlot17 = 0x7f070083;
		public static int stringSlot18 = 0x7f0700d3;
		public static int stringSlot19 = 0x7f0700d2;
		public static int stringSlot20 = 0x7f070087;
		public static int stringSlot21 = 0x7f0700b2;
		public static int stringSlot22 = 0x7f070088;
		public static int stringSlot23 = 0x7f070082;
		public static int stringSlot24 = 0x7f0700a7;
		public static int stringSlot25 = 0x7f0700a6;
		public static int stringSlot26 = 0x7f070091;
		public static int stringSlot27 = 0x7f07009a;
		public static int stringSlot28 = 0x7f0700a8;
		public static int stringSlot29 = 0x7f070086;
		public static int stringSlot30 = 0x7f07009b;
		public static int stringSlot31 = 0x7f070085;
		public static int stringSlot32 = 0x7f070089;
	}

	/**
	 * Forty-eight fields in alphabetical order whose values rise by exactly one from 0x7f030000 to
	 * 0x7f03002f. Each field's low part therefore equals its zero-based position in this list.
	 */
	public static final class layout{
		/**
		 * This field is at position 0 and holds 0x7f030000. With the step of one,
		 * tivic_login_loading at position 24 holds 0x7f030018, since 24 = 0x18.
		 */
		public static int tivic_download_statusbar = 0x7f030000;
		public static int tivic_float_layout = 0x7f030001;
		public static int tivic_fragment_bind_email_success = 0x7f030002;
		public static int tivic_fragment_check_tel_restore_psd = 0x7f030003;
		public static int tivic_fragment_guest_login_success = 0x7f030004;
		public static int tivic_fragment_layout = 0x7f030005;
		public static int tivic_fragment_login = 0x7f030006;
		public static int tivic_fragment_login_pop = 0x7f030007;
		public static int tivic_fragment_register = 0x7f030008;
		public static int tivic_fragment_register_success = 0x7f030009;
		public static int tivic_fragment_restore_password = 0x7f03000a;
		public static int tivic_fragment_restore_password_success = 0x7f03000b;
		public static int tivic_fragment_restore_password_tel = 0x7f03000c;
		public static int tivic_fragment_szf = 0x7f03000d;
		public static int tivic_fragment_user_bind_email = 0x7f03000e;
		public static int tivic_fragment_user_bind_tel = 0x7f03000f;
		public static int tivic_fragment_user_center = 0x7f030010;
		public static int tivic_fragment_user_center_guest = 0x7f030011;
		public static int tivic_fragment_user_center_layout = 0x7f030012;
		public static int tivic_fragment_user_message = 0x7f030013;
		public static int tivic_fragment_user_safe_site = 0x7f030014;
		public static int tivic_fragment_user_unbind_email = 0x7f030015;
		public static int tivic_fragment_user_unbind_mobile = 0x7f030016;
		public static int tivic_fragment_user_unbind_tel = 0x7f030017;
		public static int tivic_login_loading = 0x7f030018;
		public static int tivic_login_user_psd_modify = 0x7f030019;
		public static int tivic_login_username_down_layout = 0x7f03001a;
		public static int tivic_origin_authorize_view = 0x7f03001b;
		public static int tivic_origin_share_view = 0x7f03001c;
		public static int tivic_pay_user_psd_modify = 0x7f03001d;
		public static int tivic_progress_dialog = 0x7f03001e;
		public static int tivic_regular_user_register = 0x7f03001f;
		public static int tivic_safe_pay_ask_modify = 0x7f030020;
		public static int tivic_toolbar = 0x7f030021;
		public static int tivic_toolbar_list = 0x7f030022;
		/**
		 * This value, 0x7f030023, differs from the string field of the same name (0x7f07007f). The
		 * two are told apart only by their enclosing class, so a reference has to name layout or
		 * string.
		 */
		public static int tivic_user_trade_all = 0x7f030023;
		public static int tivic_user_trade_all_option = 0x7f030024;
		public static int tivic_user_trade_all_options = 0x7f030025;
		public static int tivic_user_trade_detail = 0x7f030026;
		public static int tivic_user_trade_no_options = 0x7f030027;
		public static int tivic_user_trade_suc_options = 0x7f030028;
		public static int tivic_user_trade_unsuc_options = 0x7f030029;
		public static int tivic_users_name_option = 0x7f03002a;
		public static int tivic_users_name_options = 0x7f03002b;
		public static int tivic_valid_question_option = 0x7f03002c;
		public static int tivic_valid_questions = 0x7f03002d;
		public static int tivic_xlistview_footer = 0x7f03002e;
		/**
		 * The last layout field, at position 47, holds 0x7f03002f.
		 */
		public static int tivic_xlistview_header = 0x7f03002f;
				
	}

	/**
	 * View id values share the 0x7f09 prefix and run from 0x7f090000 (sevenga_download_image) to
	 * 0x7f090126 (xlistview_header_progressbar). The fields are listed alphabetically, but related
	 * fields carry consecutive numbers, so fields that are numeric neighbours are often far apart
	 * in this list.
	 */
	public static final class id {
		/**
		 * The four bind_user_psd_* fields show a pattern that recurs below: prompttext 0x61,
		 * edittext 0x62, clear 0x63, alert 0x64. Alphabetical order lists them in exactly the
		 * reverse order.
		 */
		public static int bind_user_psd_alert = 0x7f090064;
		public static int bind_user_psd_clear = 0x7f090063;
		public static int bind_user_psd_edittext = 0x7f090062;
		public static int bind_user_psd_prompttext = 0x7f090061;
		public static int bindemailsuccess_message = 0x7f090005;
		public static int bindemailsuccess_sure_btn = 0x7f090006;
		public static int center_user_unbind_mobile = 0x7f09009e;
		public static int center_user_unbind_name = 0x7f0900a9;
		public static int center_username = 0x7f090079;
		public static int center_username_email = 0x7f09005c;
		public static int center_username_guest_text = 0x7f090084;
		public static int center_username_login_modify = 0x7f0900ae;
		public static int center_username_safe = 0x7f090092;
		public static int center_username_tel = 0x7f090069;
		public static int center_username_unbind_email = 0x7f09009b;
		public static int center_username_unbind_user = 0x7f09009a;
		public static int confirm_register_password_alert = 0x7f090044;
		public static int confirm_register_password_clear = 0x7f090043;
		public static int confirm_register_password_edittext = 0x7f090042;
		public static int confirm_register_password_prompttext = 0x7f090041;
		public static int float_id = 0x7f090004;
		public static int guest_login_newpsd_alert = 0x7f09001d;
		public static int guest_login_newpsd_bj = 0x7f090019;
		public static int guest_login_newpsd_clear = 0x7f09001c;
		public static int guest_login_newpsd_edittext = 0x7f09001b;
		public static int guest_login_newpsd_prompttext = 0x7f09001a;
		public static int guest_login_success_btn = 0x7f09001e;
		/**
		 * list is 0x7f09011c. It sits between user_names (0x11b) and user_valid_question_text
		 * (0x11d), which are declared much further down.
		 */
		public static int list = 0x7f09011c;
		public static int login_closeButton = 0x7f0900c0;
		public static int login_guest_psd = 0x7f090018;
		public static int login_guest_username = 0x7f090017;
		public static int login_login_btn = 0x7f09002e;
		public static int login_more_btn = 0x7f09002f;
		public static int login_more_btn_down = 0x7f090030;
		public static int login_new_psd_alert = 0x7f0900b6;
		public static int login_new_psd_clear = 0x7f0900b5;
		public static int login_new_psd_edittext = 0x7f0900b4;
		public static int login_new_psd_prompttext = 0x7f0900b3;
		public static int login_new_psdrep_alert = 0x7f0900ba;
		public static int login_new_psdrep_clear = 0x7f0900b9;
		public static int login_new_psdrep_edittext = 0x7f0900b8;
		public static int login_new_psdrep_prompttext = 0x7f0900b7;
		public static int login_old_psd_alert = 0x7f0900b2;
		public static int login_old_psd_clear = 0x7f0900b1;
		public static int login_old_psd_edittext = 0x7f0900b0;
		public static int login_old_psd_prompttext = 0x7f0900af;
		public static int login_password_alert = 0x7f09002b;
		public static int login_password_clear = 0x7f09002a;
		public static int login_password_edittext = 0x7f090029;
		public static int login_password_prompttext = 0x7f090028;
		public static int login_pop_parent = 0x7f09002d;
		public static int login_to_register_btn = 0x7f09002c;
		public static int login_to_restorepassword_btn = 0x7f090031;
		public static int login_username_alert = 0x7f090025;
		/**
		 * login_username_* extends the usual pattern at both ends. bj (0x20) comes before
		 * prompttext (0x21) and edittext (0x22), and clear2 (0x24) falls between clear (0x23) and
		 * alert (0x25).
		 */
		public static int login_username_bj = 0x7f090020;
		public static int login_username_clear = 0x7f090023;
		public static int login_username_clear2 = 0x7f090024;
		public static int login_username_edittext = 0x7f090022;
		public static int login_username_prompttext = 0x7f090021;
		public static int login_webview = 0x7f0900c1;
		/**
		 * new_psd_telnum_* (0x0c to 0x0f) and new_respsd_telnum_* (0x10 to 0x13) follow the
		 * prompttext, edittext, clear, alert order. Their show_password layout and checkbox
		 * continue at 0x14 and 0x15. restore_validate_telnum has no prompttext field, so its
		 * edittext begins that set at 0x09.
		 */
		public static int new_psd_telnum_alert = 0x7f09000f;
		public static int new_psd_telnum_clear = 0x7f09000e;
		public static int new_psd_telnum_edittext = 0x7f09000d;
		public static int new_psd_telnum_prompttext = 0x7f09000c;
		public static int new_respsd_show_password_checkbox = 0x7f090015;
		public static int new_respsd_show_password_layout = 0x7f090014;
		public static int new_respsd_telnum_alert = 0x7f090013;
		public static int new_respsd_telnum_clear = 0x7f090012;
		public static int new_respsd_telnum_edittext = 0x7f090011;
		public static int new_respsd_telnum_prompttext = 0x7f090010;
		public static int other_method_to_find = 0x7f090052;
		public static int pay_close = 0x7f090058;
		public static int pay_logo = 0x7f090059;
		public static int pay_szf = 0x7f09005a;
		public static int progress_dialog_text = 0x7f0900d9;
		public static int psdbytel_verify_code_btn = 0x7f090008;
		public static int register_one_key_bj = 0x7f090036;
		public static int register_one_key_btn = 0x7f090037;
		public static int register_password_alert = 0x7f090040;
		public static int register_password_clear = 0x7f09003f;
		public static int register_password_edittext = 0x7f09003e;
		public static int register_password_promttext = 0x7f09003d;
		public static int register_register_btn = 0x7f09004a;
		public static int register_return_btn = 0x7f090035;
		public static int register_show_password_checkbox = 0x7f090049;
		public static int register_show_password_checkbox_tel = 0x7f090038;
		public static int register_show_password_layout = 0x7f090048;
		public static int register_show_protocol_checkbox = 0x7f090046;
		public static int register_show_protocol_layout = 0x7f090045;
		public static int register_username_alert = 0x7f09003c;
		public static int register_username_clear = 0x7f09003b;
		public static int register_username_edittext = 0x7f09003a;
		public static int register_username_prompttext = 0x7f090039;
		public static int registersuccess_loginnow_btn = 0x7f09004b;
		public static int regular_show_protocol_checkbox = 0x7f0900e9;
		public static int regular_show_protocol_layout = 0x7f0900e8;
		public static int restore_password_bytel_sure_btn = 0x7f090051;
		public static int restore_password_email_edittext = 0x7f09004e;
		public static int restore_password_email_prompttext = 0x7f09004d;
		public static int restore_password_tel_return_btn = 0x7f090055;
		public static int restore_password_telnum_edittext = 0x7f090057;
		public static int restore_password_telnum_prompttext = 0x7f090056;
		public static int restore_psd_sure_btn = 0x7f090016;
		public static int restore_psd_tel_return_btn = 0x7f090007;
		public static int restore_validate_telnum_alert = 0x7f09000b;
		public static int restore_validate_telnum_clear = 0x7f09000a;
		public static int restore_validate_telnum_edittext = 0x7f090009;
		public static int restorepassword_sure_btn = 0x7f09004c;
		public static int restorepassword_username_alert = 0x7f090050;
		public static int restorepassword_username_clear = 0x7f09004f;
		public static int restorepasswordsuccess_message = 0x7f090053;
		public static int restorepasswordsuccess_sure_btn = 0x7f090054;
		/**
		 * sava_users_down_bj (0x26) and sava_users_down_btn (0x27) fall between
		 * login_username_alert (0x25) and login_password_prompttext (0x28). By number they belong
		 * inside the login_* input group.
		 */
		public static int sava_users_down_bj = 0x7f090026;
		public static int sava_users_down_btn = 0x7f090027;
		public static int save_user_name_clear = 0x7f0900bf;
		public static int save_user_name_down = 0x7f0900be;
		/**
		 * scroll is 0x33, between tivic_login_guest (0x32) and tivic_register_bj (0x34).
		 */
		public static int scroll = 0x7f090033;
		/**
		 * The sevenga_download_* fields hold the four lowest id values, ordered image 0x00, text
		 * 0x01, progress_text 0x02 and progress 0x03. float_id follows at 0x04.
		 */
		public static int sevenga_download_image = 0x7f090000;
		public static int sevenga_download_progress = 0x7f090003;
		public static int sevenga_download_progress_text = 0x7f090002;
		public static int sevenga_download_text = 0x7f090001;
		public static int sevenga_fragment_container = 0x7f09001f;
		public static int sevenga_fragment_user_center_container = 0x7f09008a;
		public static int sevenga_fragment_user_center_prograss = 0x7f09008b;
		/**
		 * tab1, tab2 and tab3 are 0x113, 0x114 and 0x115, consecutive and in suffix order.
		 * user_trade_suc_list (0x116) and user_trade_unsuc_list (0x117) follow them.
		 */
		public static int tab1 = 0x7f090113;
		public static int tab2 = 0x7f090114;
		public static int tab3 = 0x7f090115;
		/**
		 * This field is 0x7f090067, unrelated to the string field of the same name at 0x7f070030.
		 * tivic_obtain_verify_num, tivic_user_message and tivic_register_show_protocol_text also
		 * exist in both id and string with unrelated values.
		 */
		public static int tivic_bind_immediately = 0x7f090067;
		public static int tivic_bind_mobile_immediately = 0x7f090077;
		public static int tivic_bind_tel = 0x7f09007a;
		public static int tivic_bind_tel_has_bind = 0x7f09007c;
		public static int tivic_bind_tel_img = 0x7f09007b;
		public static int tivic_bind_user_guest = 0x7f090085;
		public static int tivic_bind_user_img = 0x7f090086;
		public static int tivic_login_guest = 0x7f090032;
		public static int tivic_loginloading_switch_btn = 0x7f0900ac;
		public static int tivic_loginloading_user_name = 0x7f0900ab;
		/**
		 * These four run in number order username 0x8d, tel 0x8e, registtime 0x8f and udid 0x90,
		 * directly after tivic_user_back_btn_message at 0x8c.
		 */
		public static int tivic_message_registtime = 0x7f09008f;
		public static int tivic_message_tel = 0x7f09008e;
		public static int tivic_message_udid = 0x7f090090;
		public static int tivic_message_username = 0x7f09008d;
		/**
		 * In every _layout/_checkbox pair in this class, the layout value is one below the
		 * checkbox value. Examples are 0xd6/0xd7 here, 0xbb/0xbc for tivic_modify_show_password
		 * and 0x48/0x49 for register_show_password.
		 */
		public static int tivic_modify_pay_show_password_checkbox = 0x7f0900d7;
		public static int tivic_modify_pay_show_password_layout = 0x7f0900d6;
		public static int tivic_modify_show_password_checkbox = 0x7f0900bc;
		public static int tivic_modify_show_password_layout = 0x7f0900bb;
		public static int tivic_modifypsd_immediately = 0x7f0900bd;
		public static int tivic_obtain_verify_num = 0x7f090072;
		public static int tivic_one_key_bind_tel = 0x7f09006c;
		public static int tivic_one_key_bind_tel_one_btn_text = 0x7f09006d;
		public static int tivic_one_key_bind_tel_select = 0x7f09006a;
		public static int tivic_one_key_bind_tel_select1 = 0x7f09006b;
		public static int tivic_pay_psd_back_btn = 0x7f0900c8;
		public static int tivic_pay_psd_modify_immediately = 0x7f0900d8;
		public static int tivic_question_modify_immediately = 0x7f0900fc;
		public static int tivic_register_bj = 0x7f090034;
		public static int tivic_register_show_protocol_text = 0x7f090047;
		public static int tivic_regular_immediately = 0x7f0900ed;
		public static int tivic_regular_password_alert = 0x7f0900e3;
		public static int tivic_regular_password_clear = 0x7f0900e2;
		public static int tivic_regular_password_edittext = 0x7f0900e1;
		public static int tivic_regular_password_prompttext = 0x7f0900e0;
		public static int tivic_regular_password_rep_alert = 0x7f0900e7;
		public static int tivic_regular_password_rep_clear = 0x7f0900e6;
		public static int tivic_regular_password_rep_edittext = 0x7f0900e5;
		public static int tivic_regular_password_rep_prompttext = 0x7f0900e4;
		public static int tivic_regular_show_password_checkbox = 0x7f0900ec;
		public static int tivic_regular_show_password_layout = 0x7f0900eb;
		public static int tivic_regular_show_protocol_text = 0x7f0900ea;
		public static int tivic_regular_username_alert = 0x7f0900df;
		public static int tivic_regular_username_clear = 0x7f0900de;
		public static int tivic_regular_username_edittext = 0x7f0900dd;
		public static int tivic_regular_username_prompttext = 0x7f0900dc;
		/**
		 * The tivic_share_* fields fill 0xc2 to 0xc7 in the order sharebtn, edittext, image,
		 * appname, description, caption.
		 */
		public static int tivic_share_appname = 0x7f0900c5;
		public static int tivic_share_caption = 0x7f0900c7;
		public static int tivic_share_description = 0x7f0900c6;
		public static int tivic_share_edittext = 0x7f0900c3;
		public static int tivic_share_image = 0x7f0900c4;
		public static int tivic_share_sharebtn = 0x7f0900c2;
		public static int tivic_unbind_email_immediately = 0x7f09009c;
		public static int tivic_unbind_mobile_immediately = 0x7f0900a7;
		public static int tivic_unbind_tel_immediately = 0x7f0900aa;
		public static int tivic_user_ask_has_bind = 0x7f090097;
		/**
		 * The tivic_user_back_btn_* values are scattered from 0x5b to 0x111. Each one sits just
		 * before the fields numbered with it: tivic_user_back_btn_email 0x5b is followed by
		 * center_username_email 0x5c, and tivic_user_back_btn_tel 0x68 by center_username_tel
		 * 0x69.
		 */
		public static int tivic_user_back_btn_deal = 0x7f090111;
		public static int tivic_user_back_btn_email = 0x7f09005b;
		public static int tivic_user_back_btn_message = 0x7f09008c;
		public static int tivic_user_back_btn_psd = 0x7f0900ad;
		public static int tivic_user_back_btn_safe = 0x7f090091;
		public static int tivic_user_back_btn_tel = 0x7f090068;
		public static int tivic_user_back_btn_unbind_email = 0x7f090099;
		public static int tivic_user_back_btn_unbind_mobile = 0x7f09009d;
		public static int tivic_user_back_btn_untel = 0x7f0900a8;
		public static int tivic_user_back_regular_btn = 0x7f0900da;
		public static int tivic_user_back_regular_username = 0x7f0900db;
		public static int tivic_user_bind_alert = 0x7f090071;
		public static int tivic_user_bind_clear = 0x7f090070;
		public static int tivic_user_bind_tel = 0x7f09006f;
		public static int tivic_user_bind_tel_prompt = 0x7f09006e;
		public static int tivic_user_center_bind_email = 0x7f09005e;
		public static int tivic_user_center_bind_email_prompt = 0x7f09005d;
		public static int tivic_user_close_btn = 0x7f090078;
		public static int tivic_user_deal_detail = 0x7f09007d;
		public static int tivic_user_deal_detail_guest = 0x7f090089;
		public static int tivic_user_deal_img = 0x7f09007e;
		public static int tivic_user_guest_close_btn = 0x7f090083;
		public static int tivic_user_has_bind = 0x7f090093;
		public static int tivic_user_has_bind_paypsd = 0x7f090095;
		public static int tivic_user_login_psd_site_modify = 0x7f090094;
		public static int tivic_user_message = 0x7f09007f;
		public static int tivic_user_message_guest = 0x7f090087;
		public static int tivic_user_message_guest_img = 0x7f090088;
		public static int tivic_user_message_img = 0x7f090080;
		public static int tivic_user_pay_ask_modify = 0x7f090098;
		public static int tivic_user_pay_site_modify = 0x7f090096;
		/**
		 * This field starts a run from 0xee to 0xfb, with user_pay_ask_name_text at 0xef and the
		 * oldask, oldanswer, newask and newanswer fields after it.
		 * tivic_question_modify_immediately at 0xfc closes the run.
		 */
		public static int tivic_user_safe_ask_back_btn = 0x7f0900ee;
		public static int tivic_user_safe_ask_newanswer_alert = 0x7f0900fb;
		public static int tivic_user_safe_ask_newanswer_clear = 0x7f0900fa;
		public static int tivic_user_safe_ask_newanswer_edittext = 0x7f0900f9;
		public static int tivic_user_safe_ask_newask_bg = 0x7f0900f4;
		public static int tivic_user_safe_ask_newask_edittext = 0x7f0900f8;
		public static int tivic_user_safe_ask_newask_edittext_bj = 0x7f0900f7;
		public static int tivic_user_safe_ask_newask_pop = 0x7f0900f6;
		public static int tivic_user_safe_ask_newask_pop_bj = 0x7f0900f5;
		public static int tivic_user_safe_ask_oldanswer_alert = 0x7f0900f3;
		public static int tivic_user_safe_ask_oldanswer_clear = 0x7f0900f2;
		public static int tivic_user_safe_ask_oldanswer_edittext = 0x7f0900f1;
		public static int tivic_user_safe_ask_oldask_text = 0x7f0900f0;
		public static int tivic_user_safe_img = 0x7f090082;
		public static int tivic_user_safe_site = 0x7f090081;
		public static int tivic_user_verify_num_alert = 0x7f090076;
		public static int tivic_user_verify_num_clear = 0x7f090075;
		public static int tivic_user_verify_num_edittext = 0x7f090074;
		public static int tivic_user_verify_num_prompttext = 0x7f090073;
		/**
		 * toolbar_icon at 0xfd is followed in number by the user_trade_* fields. all, all_img and
		 * all_text take 0xfe to 0x100, then suc and unsuc each take three values from 0x101 to
		 * 0x106, in the order button, img, text.
		 */
		public static int toolbar_icon = 0x7f0900fd;
		/**
		 * Each trade_* label field is one below its value field; for example, trade_amount_text is
		 * 0x10b and trade_amount is 0x10c. The description pair sits apart at 0x119 and 0x11a,
		 * just after trade_drop_down at 0x118.
		 */
		public static int trade_amount = 0x7f09010c;
		public static int trade_amount_text = 0x7f09010b;
		public static int trade_bj = 0x7f090107;
		public static int trade_create_at = 0x7f09010f;
		public static int trade_description = 0x7f09011a;
		public static int trade_description_text = 0x7f090119;
		public static int trade_drop_down = 0x7f090118;
		public static int trade_order_id = 0x7f09010e;
		public static int trade_order_id_text = 0x7f09010d;
		public static int trade_product_name = 0x7f090109;
		public static int trade_product_name_text = 0x7f090108;
		public static int trade_state = 0x7f09010a;
		public static int user_center_bind_email_alert = 0x7f090060;
		public static int user_center_bind_email_clear = 0x7f09005f;
		public static int user_center_bind_email_psd_checkbox = 0x7f090066;
		public static int user_center_bind_email_psd_layout = 0x7f090065;
		public static int user_names = 0x7f09011b;
		public static int user_pay_ask_name_text = 0x7f0900ef;
		/**
		 * The user_pay_* fields run from user_pay_psd_user (0xc9) through three
		 * prompttext/edittext/clear/alert sets: ori at 0xca to 0xcd, new at 0xce to 0xd1 and
		 * new_rep at 0xd2 to 0xd5.
		 */
		public static int user_pay_new_psd_alert = 0x7f0900d1;
		public static int user_pay_new_psd_clear = 0x7f0900d0;
		public static int user_pay_new_psd_edittext = 0x7f0900cf;
		public static int user_pay_new_psd_prompttext = 0x7f0900ce;
		public static int user_pay_new_psd_rep_alert = 0x7f0900d5;
		public static int user_pay_new_psd_rep_clear = 0x7f0900d4;
		public static int user_pay_new_psd_rep_edittext = 0x7f0900d3;
		public static int user_pay_new_psd_rep_prompttext = 0x7f0900d2;
		public static int user_pay_ori_psd_alert = 0x7f0900cd;
		public static int user_pay_ori_psd_clear = 0x7f0900cc;
		public static int user_pay_ori_psd_edittext = 0x7f0900cb;
		public static int user_pay_ori_psd_prompttext = 0x7f0900ca;
		public static int user_pay_psd_user = 0x7f0900c9;
		public static int user_trade_all = 0x7f0900fe;
		public static int user_trade_all_img = 0x7f0900ff;
		public static int user_trade_all_list = 0x7f090110;
		public static int user_trade_all_text = 0x7f090100;
		public static int user_trade_suc = 0x7f090101;
		public static int user_trade_suc_img = 0x7f090102;
		public static int user_trade_suc_list = 0x7f090116;
		public static int user_trade_suc_text = 0x7f090103;
		public static int user_trade_top_bj = 0x7f090112;
		public static int user_trade_unsuc = 0x7f090104;
		public static int user_trade_unsuc_img = 0x7f090105;
		public static int user_trade_unsuc_list = 0x7f090117;
		public static int user_trade_unsuc_text = 0x7f090106;
		/**
		 * user_unbind_mobile_* takes 0x9f to 0xa2 and its newname set takes 0xa3 to 0xa6.
		 * tivic_unbind_mobile_immediately at 0xa7 follows.
		 */
		public static int user_unbind_mobile_alert = 0x7f0900a2;
		public static int user_unbind_mobile_clear = 0x7f0900a1;
		public static int user_unbind_mobile_edittext = 0x7f0900a0;
		public static int user_unbind_mobile_newname_alert = 0x7f0900a6;
		public static int user_unbind_mobile_newname_clear = 0x7f0900a5;
		public static int user_unbind_mobile_newname_edittext = 0x7f0900a4;
		public static int user_unbind_mobile_newname_prompttext = 0x7f0900a3;
		public static int user_unbind_mobile_prompttext = 0x7f09009f;
		public static int user_valid_question_text = 0x7f09011d;
		/**
		 * The xlistview fields end the id range. The footer fields are content 0x11e, progressbar
		 * 0x11f and hint_textview 0x120. The header fields follow as content 0x121, text 0x122,
		 * hint_textview 0x123, time 0x124, arrow 0x125 and progressbar 0x126, the highest id in
		 * this class.
		 */
		public static int xlistview_footer_content = 0x7f09011e;
		public static int xlistview_footer_hint_textview = 0x7f090120;
		public static int xlistview_footer_progressbar = 0x7f09011f;
		public static int xlistview_header_arrow = 0x7f090125;
		public static int xlistview_header_content = 0x7f090121;
		public static int xlistview_header_hint_textview = 0x7f090123;
		public static int xlistview_header_progressbar = 0x7f090126;
		public static int xlistview_header_text = 0x7f090122;
		public static int xlistview_header_time = 0x7f090124;
			
	}

	/**
	 * Like layout, these 132 fields step by one in declaration order from 0x7f020000 to
	 * 0x7f020083. A value minus 0x7f020000 gives the field's zero-based position.
	 */
	public static final class drawable{
		
		public static int tivic_bj_automaticlogin = 0x7f020000;
		public static int tivic_bj_da = 0x7f020001;
		public static int tivic_bj_dingbu = 0x7f020002;
		public static int tivic_bj_register2 = 0x7f020003;
		public static int tivic_bj_xiao = 0x7f020004;
		public static int tivic_bj_zhong = 0x7f020005;
		public static int tivic_bj_zhong2 = 0x7f020006;
		/**
		 * Many entries come in threes named base, _change and _touch with consecutive values, for
		 * example tivic_btn_amend 0x07, _change 0x08 and _touch 0x09. Others, such as
		 * tivic_btn_logout (0x1c) and tivic_btn_logout_touch (0x1d), come as a pair.
		 */
		public static int tivic_btn_amend = 0x7f020007;
		public static int tivic_btn_amend_change = 0x7f020008;
		public static int tivic_btn_amend_touch = 0x7f020009;
		public static int tivic_btn_bukexuan = 0x7f02000a;
		public static int tivic_btn_code1 = 0x7f02000b;
		public static int tivic_btn_code1_change = 0x7f02000c;
		public static int tivic_btn_code1_touch = 0x7f02000d;
		public static int tivic_btn_code2 = 0x7f02000e;
		public static int tivic_btn_fastbind = 0x7f02000f;
		public static int tivic_btn_fastbind_change = 0x7f020010;
		public static int tivic_btn_fastbind_touch = 0x7f020011;
		public static int tivic_btn_guanbi = 0x7f020012;
		public static int tivic_btn_lan = 0x7f020013;
		public static int tivic_btn_lan_change = 0x7f020014;
		public static int tivic_btn_lan_touch = 0x7f020015;
		public static int tivic_btn_lijidenglu_you = 0x7f020016;
		public static int tivic_btn_lijidenglu_you_change = 0x7f020017;
		public static int tivic_btn_lijidenglu_you_touch = 0x7f020018;
		public static int tivic_btn_lijidenglu_zuo = 0x7f020019;
		public static int tivic_btn_lijidenglu_zuo_change = 0x7f02001a;
		public static int tivic_btn_lijidenglu_zuo_touch = 0x7f02001b;
		public static int tivic_btn_logout = 0x7f02001c;
		public static int tivic_btn_logout_touch = 0x7f02001d;
		public static int tivic_btn_lv = 0x7f02001e;
		public static int tivic_btn_lv_change = 0x7f02001f;
		public static int tivic_btn_lv_touch = 0x7f020020;
		public static int tivic_btn_mailbind = 0x7f020021;
		public static int tivic_btn_mailbind_touch = 0x7f020022;
		public static int tivic_btn_notamend = 0x7f020023;
		public static int tivic_btn_phonebind = 0x7f020024;
		public static int tivic_btn_phonebind_touch = 0x7f020025;
		public static int tivic_btn_qq = 0x7f020026;
		public static int tivic_btn_safe = 0x7f020027;
		public static int tivic_btn_safe_touch = 0x7f020028;
		public static int tivic_btn_sure = 0x7f020029;
		public static int tivic_btn_sure_change = 0x7f02002a;
		public static int tivic_btn_sure_touch = 0x7f02002b;
		public static int tivic_btn_trade = 0x7f02002c;
		public static int tivic_btn_trade_touch = 0x7f02002d;
		public static int tivic_btn_unbind = 0x7f02002e;
		public static int tivic_btn_unbind_change = 0x7f02002f;
		public static int tivic_btn_unbind_touch = 0x7f020030;
		public static int tivic_btn_userbind = 0x7f020031;
		public static int tivic_btn_userbind_touch = 0x7f020032;
		public static int tivic_btn_userinfo = 0x7f020033;
		public static int tivic_btn_userinfo_touch = 0x7f020034;
		public static int tivic_btn_usernamelist = 0x7f020035;
		public static int tivic_btn_weibodenglu = 0x7f020036;
		public static int tivic_btn_yanzhengma1 = 0x7f020037;
		public static int tivic_btn_yanzhengma1_change = 0x7f020038;
		public static int tivic_btn_yanzhengma1_touch = 0x7f020039;
		public static int tivic_btn_yanzhengma2 = 0x7f02003a;
		public static int tivic_btn_yijianzhuce = 0x7f02003b;
		public static int tivic_btn_yijianzhuce_change = 0x7f02003c;
		public static int tivic_btn_yijianzhuce_touch = 0x7f02003d;
		public static int tivic_btn_youkedenglu = 0x7f02003e;
		public static int tivic_btn_youkedenglu_change = 0x7f02003f;
		public static int tivic_btn_youkedenglu_touch = 0x7f020040;
		public static int tivic_btn_zhuce = 0x7f020041;
		public static int tivic_btn_zhuce_change = 0x7f020042;
		public static int tivic_btn_zhuce_touch = 0x7f020043;
		public static int tivic_butongfashi = 0x7f020044;
		public static int tivic_fenkexian_zhuce = 0x7f020045;
		public static int tivic_icon_bind = 0x7f020046;
		public static int tivic_icon_chenggong = 0x7f020047;
		public static int tivic_icon_close = 0x7f020048;
		public static int tivic_icon_close_change = 0x7f020049;
		public static int tivic_icon_close_touch = 0x7f02004a;
		public static int tivic_icon_down = 0x7f02004b;
		public static int tivic_icon_fail = 0x7f02004c;
		public static int tivic_icon_fanhui = 0x7f02004d;
		public static int tivic_icon_fanhui_change = 0x7f02004e;
		public static int tivic_icon_fanhui_touch = 0x7f02004f;
		public static int tivic_icon_gengduodenglu_shang = 0x7f020050;
		public static int tivic_icon_gengduodenglu_xia = 0x7f020051;
		public static int tivic_icon_guanbi = 0x7f020052;
		public static int tivic_icon_guanbi_change = 0x7f020053;
		public static int tivic_icon_guanbi_touch = 0x7f020054;
		public static int tivic_icon_logout = 0x7f020055;
		public static int tivic_icon_mailbind = 0x7f020056;
		public static int tivic_icon_mailbind_touch = 0x7f020057;
		public static int tivic_icon_phonebind = 0x7f020058;
		public static int tivic_icon_phonebind_touch = 0x7f020059;
		public static int tivic_icon_safe = 0x7f02005a;
		public static int tivic_icon_shanchu = 0x7f02005b;
		public static int tivic_icon_shurucuowu = 0x7f02005c;
		public static int tivic_icon_trade = 0x7f02005d;
		public static int tivic_icon_up = 0x7f02005e;
		public static int tivic_icon_userbind = 0x7f02005f;
		public static int tivic_icon_usercenter1 = 0x7f020060;
		public static int tivic_icon_usercenter2 = 0x7f020061;
		public static int tivic_icon_userinfo = 0x7f020062;
		public static int tivic_icon_usernamelist_down = 0x7f020063;
		public static int tivic_icon_usernamelist_up = 0x7f020064;
		public static int tivic_icon_yijianzhuce_shuming = 0x7f020065;
		public static int tivic_input = 0x7f020066;
		public static int tivic_input_safetyproblem = 0x7f020067;
		public static int tivic_kuang_weigouxuan = 0x7f020068;
		public static int tivic_kuang_yigouxuan = 0x7f020069;
		public static int tivic_loading = 0x7f02006a;
		public static int tivic_logo = 0x7f02006b;
		public static int tivic_logo2 = 0x7f02006c;
		public static int tivic_pay_biaoti = 0x7f02006d;
		public static int tivic_pay_top = 0x7f02006e;
		public static int tivic_pay_toplogo = 0x7f02006f;
		public static int tivic_progress_background = 0x7f020070;
		public static int tivic_progressbar_shape = 0x7f020071;
		public static int tivic_safetyproblemlist = 0x7f020072;
		public static int tivic_shurukuang = 0x7f020073;
		public static int tivic_shurukuang_yanzhengma = 0x7f020074;
		public static int tivic_switch_btn = 0x7f020075;
		public static int tivic_topbar = 0x7f020076;
		public static int tivic_transactionrecords1 = 0x7f020077;
		public static int tivic_transactionrecords3 = 0x7f020078;
		public static int tivic_transactionrecords4 = 0x7f020079;
		public static int tivic_transactionrecords_image = 0x7f02007a;
		public static int tivic_usercenter_btnimgchange_bindemail = 0x7f02007b;
		public static int tivic_usercenter_btnimgchange_bindtel = 0x7f02007c;
		public static int tivic_usercenter_btnimgchange_binduser = 0x7f02007d;
		public static int tivic_usercenter_btnimgchange_logout = 0x7f02007e;
		public static int tivic_usercenter_btnimgchange_safesite = 0x7f02007f;
		public static int tivic_usercenter_btnimgchange_trade = 0x7f020080;
		public static int tivic_usercenter_btnimgchange_usermessage = 0x7f020081;
		public static int tivic_usernamelist = 0x7f020082;
		/**
		 * This last field is at position 131 and holds 0x7f020083, since 0x83 = 131.
		 */
		public static int tivic_xlistview_arrow = 0x7f020083;
	}

	/**
	 * Each of the 24 fields here takes one low part from 0x00 to 0x17, and no low part is used
	 * twice, in no order tied to the source. tivic_dialog_min_width is 0x00 and
	 * tivic_layout_value_14 is 0x17.
	 */
	public static final class dimen {
		
        public static int tivic_alert_size = 0x7f060012;
        public static int tivic_dialog_min_width = 0x7f060000;
        /**
         * In each logo pair, the _width field is one below its _height field: fb 0x0c/0x0d, vk
         * 0x0e/0x0f, google 0x10/0x11, and tivic_logo 0x02/0x03.
         */
        public static int tivic_fb_logo_height = 0x7f06000d;
        public static int tivic_fb_logo_width = 0x7f06000c;
        public static int tivic_google_logo_height = 0x7f060011;
        public static int tivic_google_logo_width = 0x7f060010;
		/**
		 * The number in each tivic_layout_value_* name does not appear in its value. _36 holds
		 * 0x7f060004, _4 holds 0x7f06000b and _12 holds 0x7f060009, so neither can be computed
		 * from the other.
		 */
		public static int tivic_layout_value_12 = 0x7f060009;
		public static int tivic_layout_value_14 = 0x7f060017;
		public static int tivic_layout_value_16 = 0x7f060008;
		public static int tivic_layout_value_20 = 0x7f060007;
		public static int tivic_layout_value_24 = 0x7f060006;
		public static int tivic_layout_value_32 = 0x7f060005;
		public static int tivic_layout_value_36 = 0x7f060004;
		public static int tivic_layout_value_4 = 0x7f06000b;
		public static int tivic_layout_value_8 = 0x7f06000a;
		public static int tivic_logo_height = 0x7f060003;
		public static int tivic_logo_width = 0x7f060002;
		public static int tivic_share_image_size = 0x7f060001;
		/**
		 * The tivic_text_size_* fields take 0x13 to 0x16 in the order normal, snormal, large,
		 * small, directly after tivic_alert_size at 0x12.
		 */
		public static int tivic_text_size_large = 0x7f060015;
		public static int tivic_text_size_normal = 0x7f060013;
		public static int tivic_text_size_small = 0x7f060016;
		public static int tivic_text_size_snormal = 0x7f060014;
       
        public static int tivic_vk_logo_height = 0x7f06000f;
        public static int tivic_vk_logo_width = 0x7f06000e;

	}

	/**
	 * Three values, 0x00 to 0x02. tivic_hint_holo_red_light holds the lowest, 0x7f050000, although
	 * it is declared second.
	 */
	public static final class color {
		public static int tivic_hint_gray_light = 0x7f050001;
		public static int tivic_hint_holo_red_light = 0x7f050000;
		public static int tivic_holo_green_light = 0x7f050002; 
	}
	
	/**
	 * attr declares no fields, so any reference of the form ResourceIds.attr.x fails to compile.
	 * The semicolon after its body is an empty member declaration, which Java permits.
	 */
	public static final class attr{};
	
	/**
	 * As in layout, these values rise by one in alphabetical order from 0x7f040000 (tivic_cycle)
	 * to 0x7f040003 (tivic_stage_show).
	 */
	public static final class anim{
		public static int tivic_cycle = 0x7f040000;
		public static int tivic_shake = 0x7f040001;
		public static int tivic_stage_hide = 0x7f040002;
		public static int tivic_stage_show = 0x7f040003;
	}
	
	
}
