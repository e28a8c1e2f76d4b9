package com.elrivia.corelib.resource;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static final int anim_form_dialog_hide = 2130771983;

        public static final int anim_form_dialog_show = 2130771984;

        public static final int anim_form_hide = 2130771985;

        public static final int anim_form_popup_hide = 2130771986;

        public static final int anim_form_popup_show = 2130771987;

        public static final int anim_form_refresh = 2130771988;

        public static final int anim_form_show = 2130771989;

        public static final int anim_next_hide = 2130771990;

        public static final int anim_next_show = 2130771991;

        public static final int anim_prev_hide = 2130771992;

        public static final int anim_prev_show = 2130771993;

        public static final int anim_progress_rotate = 2130771994;

        public static final int anim_zoom_hide = 2130772001;

        public static final int anim_zoom_none = 2130772002;

        public static final int anim_zoom_show = 2130772003;

        public static final int transkey_disappear = 2130772028;

        public static final int transkey_grow_from_bottom = 2130772029;

        public static final int transkey_grow_from_bottomleft_to_topright = 2130772030;

        public static final int transkey_grow_from_bottomright_to_topleft = 2130772031;

        public static final int transkey_grow_from_top = 2130772032;

        public static final int transkey_grow_from_topleft_to_bottomright = 2130772033;

        public static final int transkey_grow_from_topright_to_bottomleft = 2130772034;

        public static final int transkey_pump_bottom = 2130772035;

        public static final int transkey_pump_top = 2130772036;

        public static final int transkey_rail = 2130772037;

        public static final int transkey_shrink_from_bottom = 2130772038;

        public static final int transkey_shrink_from_bottomleft_to_topright = 2130772039;

        public static final int transkey_shrink_from_bottomright_to_topleft = 2130772040;

        public static final int transkey_shrink_from_top = 2130772041;

        public static final int transkey_shrink_from_topleft_to_bottomright = 2130772042;

        public static final int transkey_shrink_from_topright_to_bottomleft = 2130772043;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int cancel_margin_left = 2131099730;

        public static final int clearall_margin_right = 2131099735;

        public static final int dialog_edit_margin_bottom = 2131099746;

        public static final int dialog_edit_margin_left = 2131099747;

        public static final int dialog_edit_margin_right = 2131099748;

        public static final int dialog_edit_margin_top = 2131099749;

        public static final int dialog_message_button_height = 2131099750;

        public static final int dialog_message_button_margin = 2131099751;

        public static final int dialog_message_button_padding = 2131099752;

        public static final int dialog_message_button_text_size = 2131099753;

        public static final int dialog_message_button_width = 2131099754;

        public static final int dialog_message_caption_height = 2131099755;

        public static final int dialog_message_caption_padding = 2131099756;

        public static final int dialog_message_caption_text_size = 2131099757;

        public static final int dialog_message_close_height = 2131099758;

        public static final int dialog_message_close_padding = 2131099759;

        public static final int dialog_message_close_width = 2131099760;

        public static final int dialog_message_content_minheight = 2131099761;

        public static final int dialog_message_content_minwidth = 2131099762;

        public static final int dialog_message_content_padding = 2131099763;

        public static final int dialog_message_content_text_size = 2131099764;

        public static final int dialog_message_height_min = 2131099765;

        public static final int dialog_message_margin = 2131099766;

        public static final int dialog_out_margin = 2131099767;

        public static final int dialog_out_margin_bottom = 2131099768;

        public static final int done_margin_left = 2131099771;

        public static final int done_margin_top = 2131099772;

        public static final int edit_height = 2131099773;

        public static final int edit_margin_left = 2131099774;

        public static final int edit_margin_right = 2131099775;

        public static final int edit_margin_top = 2131099776;

        public static final int entry_font_size = 2131099777;

        public static final int entry_height = 2131099778;

        public static final int keyscroll_margin_left = 2131099803;

        public static final int keyscroll_margin_right = 2131099804;

        public static final int label_font_size = 2131099805;

        public static final int label_height = 2131099806;

        public static final int label_margin_left = 2131099807;

        public static final int label_margin_top = 2131099808;

        public static final int main_nettrace_height = 2131099818;

        public static final int main_nettrace_width = 2131099819;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int aboutdx3_bg = 2131165271;

        public static final int aboutdx3_ci = 2131165272;

        public static final int aboutdx3_logo = 2131165273;

        public static final int dx_image_dialog_intro = 2131166181;

        public static final int dx_notification_icon = 2131166182;

        public static final int form_dialog_frame = 2131166205;

        public static final int ic_fp_40px = 2131166376;

        public static final int nf_bg = 2131166731;

        public static final int nf_bg_edit_text = 2131166732;

        public static final int nf_bg_edit_text_transparent = 2131166733;

        public static final int nf_bg_keypad_char = 2131166734;

        public static final int nf_bg_keypad_serial_num = 2131166735;

        public static final int nf_btn_fun_done = 2131166736;

        public static final int nf_btn_fun_next = 2131166737;

        public static final int nf_btn_fun_pre = 2131166738;

        public static final int nf_btn_key_bg = 2131166739;

        public static final int nf_btn_key_bg_selector = 2131166740;

        public static final int nf_btn_key_fun_bg = 2131166741;

        public static final int nf_btn_key_fun_bg_selector = 2131166742;

        public static final int nf_btn_key_fun_bottom_done = 2131166743;

        public static final int nf_btn_key_fun_change = 2131166744;

        public static final int nf_btn_key_fun_change_special = 2131166745;

        public static final int nf_btn_key_fun_delete = 2131166746;

        public static final int nf_btn_key_fun_replace = 2131166747;

        public static final int nf_btn_key_fun_shif = 2131166748;

        public static final int nf_btn_key_fun_shif_upper = 2131166749;

        public static final int nf_btn_key_fun_space = 2131166750;

        public static final int nf_btn_key_fun_space_bg = 2131166751;

        public static final int nf_btn_key_fun_space_bg_selector = 2131166752;

        public static final int nf_btn_key_num_bg = 2131166753;

        public static final int nf_btn_key_num_bg_selector = 2131166754;

        public static final int nf_btn_key_num_fun_bg = 2131166755;

        public static final int nf_btn_key_num_fun_bg_selector = 2131166756;

        public static final int nf_btn_key_serial_num_bg_selector = 2131166757;

        public static final int nf_btn_key_top_bg = 2131166758;

        public static final int nf_btn_key_top_bg_selector = 2131166759;

        public static final int nf_btn_key_up = 2131166760;

        public static final int nf_cancel = 2131166761;

        public static final int nf_cancel_bg = 2131166762;

        public static final int nf_cancel_bg_selector = 2131166763;

        public static final int nf_desc_bg = 2131166764;

        public static final int nf_done = 2131166765;

        public static final int nf_dot = 2131166766;

        public static final int nf_edittext_cursor_shape = 2131166767;

        public static final int nf_fun_top_bg = 2131166768;

        public static final int nf_han_la = 2131166769;

        public static final int nf_han_lb = 2131166770;

        public static final int nf_han_lc = 2131166771;

        public static final int nf_han_ld = 2131166772;

        public static final int nf_han_le = 2131166773;

        public static final int nf_han_lf = 2131166774;

        public static final int nf_han_lg = 2131166775;

        public static final int nf_han_lh = 2131166776;

        public static final int nf_han_li = 2131166777;

        public static final int nf_han_lj = 2131166778;

        public static final int nf_han_lk = 2131166779;

        public static final int nf_han_ll = 2131166780;

        public static final int nf_han_lm = 2131166781;

        public static final int nf_han_ln = 2131166782;

        public static final int nf_han_lo = 2131166783;

        public static final int nf_han_lp = 2131166784;

        public static final int nf_han_lq = 2131166785;

        public static final int nf_han_lr = 2131166786;

        public static final int nf_han_ls = 2131166787;

        public static final int nf_han_lt = 2131166788;

        public static final int nf_han_lu = 2131166789;

        public static final int nf_han_lv = 2131166790;

        public static final int nf_han_lw = 2131166791;

        public static final int nf_han_lx = 2131166792;

        public static final int nf_han_ly = 2131166793;

        public static final int nf_han_lz = 2131166794;

        public static final int nf_han_ue = 2131166795;

        public static final int nf_han_uo = 2131166796;

        public static final int nf_han_up = 2131166797;

        public static final int nf_han_uq = 2131166798;

        public static final int nf_han_ur = 2131166799;

        public static final int nf_han_ut = 2131166800;

        public static final int nf_han_uw = 2131166801;

        public static final int nf_idcard_bar = 2131166802;

        public static final int nf_la = 2131166803;

        public static final int nf_lb = 2131166804;

        public static final int nf_lc = 2131166805;

        public static final int nf_ld = 2131166806;

        public static final int nf_le = 2131166807;

        public static final int nf_lf = 2131166808;

        public static final int nf_lg = 2131166809;

        public static final int nf_lh = 2131166810;

        public static final int nf_li = 2131166811;

        public static final int nf_lj = 2131166812;

        public static final int nf_lk = 2131166813;

        public static final int nf_ll = 2131166814;

        public static final int nf_lm = 2131166815;

        public static final int nf_ln = 2131166816;

        public static final int nf_lo = 2131166817;

        public static final int nf_logo = 2131166818;

        public static final int nf_lp = 2131166819;

        public static final int nf_lq = 2131166820;

        public static final int nf_lr = 2131166821;

        public static final int nf_ls = 2131166822;

        public static final int nf_lt = 2131166823;

        public static final int nf_lu = 2131166824;

        public static final int nf_lv = 2131166825;

        public static final int nf_lw = 2131166826;

        public static final int nf_lx = 2131166827;

        public static final int nf_ly = 2131166828;

        public static final int nf_lz = 2131166829;

        public static final int nf_n0 = 2131166830;

        public static final int nf_n1 = 2131166831;

        public static final int nf_n2 = 2131166832;

        public static final int nf_n3 = 2131166833;

        public static final int nf_n4 = 2131166834;

        public static final int nf_n5 = 2131166835;

        public static final int nf_n6 = 2131166836;

        public static final int nf_n7 = 2131166837;

        public static final int nf_n8 = 2131166838;

        public static final int nf_n9 = 2131166839;

        public static final int nf_network_setting = 2131166840;

        public static final int nf_next = 2131166841;

        public static final int nf_np0 = 2131166842;

        public static final int nf_np1 = 2131166843;

        public static final int nf_np2 = 2131166844;

        public static final int nf_np3 = 2131166845;

        public static final int nf_np4 = 2131166846;

        public static final int nf_np5 = 2131166847;

        public static final int nf_np6 = 2131166848;

        public static final int nf_np7 = 2131166849;

        public static final int nf_np8 = 2131166850;

        public static final int nf_np9 = 2131166851;

        public static final int nf_np_back = 2131166852;

        public static final int nf_np_replace = 2131166853;

        public static final int nf_ok = 2131166854;

        public static final int nf_ok_bg = 2131166855;

        public static final int nf_ok_bg_selector = 2131166856;

        public static final int nf_okcancel_bg = 2131166857;

        public static final int nf_pre = 2131166858;

        public static final int nf_s0 = 2131166859;

        public static final int nf_s1 = 2131166860;

        public static final int nf_s10 = 2131166861;

        public static final int nf_s11 = 2131166862;

        public static final int nf_s12 = 2131166863;

        public static final int nf_s13 = 2131166864;

        public static final int nf_s14 = 2131166865;

        public static final int nf_s15 = 2131166866;

        public static final int nf_s16 = 2131166867;

        public static final int nf_s17 = 2131166868;

        public static final int nf_s17_1 = 2131166869;

        public static final int nf_s18 = 2131166870;

        public static final int nf_s19 = 2131166871;

        public static final int nf_s2 = 2131166872;

        public static final int nf_s20 = 2131166873;

        public static final int nf_s21 = 2131166874;

        public static final int nf_s22 = 2131166875;

        public static final int nf_s23 = 2131166876;

        public static final int nf_s24 = 2131166877;

        public static final int nf_s25 = 2131166878;

        public static final int nf_s26 = 2131166879;

        public static final int nf_s27 = 2131166880;

        public static final int nf_s28 = 2131166881;

        public static final int nf_s29 = 2131166882;

        public static final int nf_s3 = 2131166883;

        public static final int nf_s30 = 2131166884;

        public static final int nf_s31 = 2131166885;

        public static final int nf_s32 = 2131166886;

        public static final int nf_s33 = 2131166887;

        public static final int nf_s34 = 2131166888;

        public static final int nf_s35 = 2131166889;

        public static final int nf_s4 = 2131166890;

        public static final int nf_s5 = 2131166891;

        public static final int nf_s6 = 2131166892;

        public static final int nf_s7 = 2131166893;

        public static final int nf_s8 = 2131166894;

        public static final int nf_s9 = 2131166895;

        public static final int nf_serial_num0 = 2131166896;

        public static final int nf_serial_num1 = 2131166897;

        public static final int nf_serial_num2 = 2131166898;

        public static final int nf_serial_num3 = 2131166899;

        public static final int nf_serial_num4 = 2131166900;

        public static final int nf_serial_num5 = 2131166901;

        public static final int nf_serial_num6 = 2131166902;

        public static final int nf_serial_num7 = 2131166903;

        public static final int nf_serial_num8 = 2131166904;

        public static final int nf_serial_num9 = 2131166905;

        public static final int nf_serial_num_backspace = 2131166906;

        public static final int nf_serial_num_bg = 2131166907;

        public static final int nf_serial_num_delete = 2131166908;

        public static final int nf_serial_num_delete11 = 2131166909;

        public static final int nf_serial_num_delete_src = 2131166910;

        public static final int nf_serial_num_empty = 2131166911;

        public static final int nf_serial_num_key = 2131166912;

        public static final int nf_serial_num_key_n = 2131166913;

        public static final int nf_serial_num_key_p = 2131166914;

        public static final int nf_serial_num_ok = 2131166915;

        public static final int nf_serial_num_ok_bg = 2131166916;

        public static final int nf_serial_num_replace = 2131166917;

        public static final int nf_serial_num_replace_bg = 2131166918;

        public static final int nf_ua = 2131166919;

        public static final int nf_ub = 2131166920;

        public static final int nf_uc = 2131166921;

        public static final int nf_ud = 2131166922;

        public static final int nf_ue = 2131166923;

        public static final int nf_uf = 2131166924;

        public static final int nf_ug = 2131166925;

        public static final int nf_uh = 2131166926;

        public static final int nf_ui = 2131166927;

        public static final int nf_uj = 2131166928;

        public static final int nf_uk = 2131166929;

        public static final int nf_ul = 2131166930;

        public static final int nf_um = 2131166931;

        public static final int nf_un = 2131166932;

        public static final int nf_uo = 2131166933;

        public static final int nf_up = 2131166934;

        public static final int nf_uq = 2131166935;

        public static final int nf_ur = 2131166936;

        public static final int nf_us = 2131166937;

        public static final int nf_ut = 2131166938;

        public static final int nf_uu = 2131166939;

        public static final int nf_uv = 2131166940;

        public static final int nf_uw = 2131166941;

        public static final int nf_ux = 2131166942;

        public static final int nf_uy = 2131166943;

        public static final int nf_uz = 2131166944;

        public static final int transkey_alnum_cap_0 = 2131167124;

        public static final int transkey_alnum_cap_1 = 2131167125;

        public static final int transkey_alnum_cap_10 = 2131167126;

        public static final int transkey_alnum_cap_11 = 2131167127;

        public static final int transkey_alnum_cap_12 = 2131167128;

        public static final int transkey_alnum_cap_13 = 2131167129;

        public static final int transkey_alnum_cap_14 = 2131167130;

        public static final int transkey_alnum_cap_15 = 2131167131;

        public static final int transkey_alnum_cap_16 = 2131167132;

        public static final int transkey_alnum_cap_17 = 2131167133;

        public static final int transkey_alnum_cap_18 = 2131167134;

        public static final int transkey_alnum_cap_19 = 2131167135;

        public static final int transkey_alnum_cap_2 = 2131167136;

        public static final int transkey_alnum_cap_20 = 2131167137;

        public static final int transkey_alnum_cap_21 = 2131167138;

        public static final int transkey_alnum_cap_22 = 2131167139;

        public static final int transkey_alnum_cap_23 = 2131167140;

        public static final int transkey_alnum_cap_24 = 2131167141;

        public static final int transkey_alnum_cap_25 = 2131167142;

        public static final int transkey_alnum_cap_3 = 2131167143;

        public static final int transkey_alnum_cap_4 = 2131167144;

        public static final int transkey_alnum_cap_5 = 2131167145;

        public static final int transkey_alnum_cap_6 = 2131167146;

        public static final int transkey_alnum_cap_7 = 2131167147;

        public static final int transkey_alnum_cap_8 = 2131167148;

        public static final int transkey_alnum_cap_9 = 2131167149;

        public static final int transkey_alnum_cmd_0 = 2131167150;

        public static final int transkey_alnum_cmd_0_down = 2131167151;

        public static final int transkey_alnum_cmd_1 = 2131167152;

        public static final int transkey_alnum_cmd_1_down = 2131167153;

        public static final int transkey_alnum_cmd_2 = 2131167154;

        public static final int transkey_alnum_cmd_2_down = 2131167155;

        public static final int transkey_alnum_cmd_3 = 2131167156;

        public static final int transkey_alnum_cmd_3_down = 2131167157;

        public static final int transkey_alnum_cmd_4 = 2131167158;

        public static final int transkey_alnum_cmd_4_down = 2131167159;

        public static final int transkey_alnum_cmd_4_small = 2131167160;

        public static final int transkey_alnum_cmd_4_small_down = 2131167161;

        public static final int transkey_alnum_cmd_5 = 2131167162;

        public static final int transkey_alnum_cmd_5_down = 2131167163;

        public static final int transkey_alnum_cmd_5_english = 2131167164;

        public static final int transkey_alnum_cmd_5_english_down = 2131167165;

        public static final int transkey_alnum_cmd_6 = 2131167166;

        public static final int transkey_alnum_cmd_6_down = 2131167167;

        public static final int transkey_alnum_cmd_7 = 2131167168;

        public static final int transkey_alnum_cmd_7_down = 2131167169;

        public static final int transkey_alnum_cmd_9 = 2131167170;

        public static final int transkey_alnum_cmd_9_down = 2131167171;

        public static final int transkey_alnum_cmd_9_english = 2131167172;

        public static final int transkey_alnum_cmd_9_english_down = 2131167173;

        public static final int transkey_alnum_cmd_fix = 2131167174;

        public static final int transkey_alnum_cmd_fix_down = 2131167175;

        public static final int transkey_alnum_dummy = 2131167176;

        public static final int transkey_alnum_eng_0 = 2131167177;

        public static final int transkey_alnum_eng_1 = 2131167178;

        public static final int transkey_alnum_eng_10 = 2131167179;

        public static final int transkey_alnum_eng_11 = 2131167180;

        public static final int transkey_alnum_eng_12 = 2131167181;

        public static final int transkey_alnum_eng_13 = 2131167182;

        public static final int transkey_alnum_eng_14 = 2131167183;

        public static final int transkey_alnum_eng_15 = 2131167184;

        public static final int transkey_alnum_eng_16 = 2131167185;

        public static final int transkey_alnum_eng_17 = 2131167186;

        public static final int transkey_alnum_eng_18 = 2131167187;

        public static final int transkey_alnum_eng_19 = 2131167188;

        public static final int transkey_alnum_eng_2 = 2131167189;

        public static final int transkey_alnum_eng_20 = 2131167190;

        public static final int transkey_alnum_eng_21 = 2131167191;

        public static final int transkey_alnum_eng_22 = 2131167192;

        public static final int transkey_alnum_eng_23 = 2131167193;

        public static final int transkey_alnum_eng_24 = 2131167194;

        public static final int transkey_alnum_eng_25 = 2131167195;

        public static final int transkey_alnum_eng_3 = 2131167196;

        public static final int transkey_alnum_eng_4 = 2131167197;

        public static final int transkey_alnum_eng_5 = 2131167198;

        public static final int transkey_alnum_eng_6 = 2131167199;

        public static final int transkey_alnum_eng_7 = 2131167200;

        public static final int transkey_alnum_eng_8 = 2131167201;

        public static final int transkey_alnum_eng_9 = 2131167202;

        public static final int transkey_alnum_key_0 = 2131167203;

        public static final int transkey_alnum_key_1 = 2131167204;

        public static final int transkey_alnum_key_10 = 2131167205;

        public static final int transkey_alnum_key_11 = 2131167206;

        public static final int transkey_alnum_key_12 = 2131167207;

        public static final int transkey_alnum_key_13 = 2131167208;

        public static final int transkey_alnum_key_14 = 2131167209;

        public static final int transkey_alnum_key_15 = 2131167210;

        public static final int transkey_alnum_key_16 = 2131167211;

        public static final int transkey_alnum_key_17 = 2131167212;

        public static final int transkey_alnum_key_18 = 2131167213;

        public static final int transkey_alnum_key_19 = 2131167214;

        public static final int transkey_alnum_key_2 = 2131167215;

        public static final int transkey_alnum_key_20 = 2131167216;

        public static final int transkey_alnum_key_3 = 2131167217;

        public static final int transkey_alnum_key_4 = 2131167218;

        public static final int transkey_alnum_key_5 = 2131167219;

        public static final int transkey_alnum_key_6 = 2131167220;

        public static final int transkey_alnum_key_7 = 2131167221;

        public static final int transkey_alnum_key_8 = 2131167222;

        public static final int transkey_alnum_key_9 = 2131167223;

        public static final int transkey_alnum_key_background1 = 2131167224;

        public static final int transkey_alnum_key_background2 = 2131167225;

        public static final int transkey_alnum_key_background_down = 2131167226;

        public static final int transkey_alnum_sym_0 = 2131167227;

        public static final int transkey_alnum_sym_1 = 2131167228;

        public static final int transkey_alnum_sym_10 = 2131167229;

        public static final int transkey_alnum_sym_11 = 2131167230;

        public static final int transkey_alnum_sym_12 = 2131167231;

        public static final int transkey_alnum_sym_13 = 2131167232;

        public static final int transkey_alnum_sym_14 = 2131167233;

        public static final int transkey_alnum_sym_15 = 2131167234;

        public static final int transkey_alnum_sym_16 = 2131167235;

        public static final int transkey_alnum_sym_17 = 2131167236;

        public static final int transkey_alnum_sym_18 = 2131167237;

        public static final int transkey_alnum_sym_19 = 2131167238;

        public static final int transkey_alnum_sym_2 = 2131167239;

        public static final int transkey_alnum_sym_20 = 2131167240;

        public static final int transkey_alnum_sym_3 = 2131167241;

        public static final int transkey_alnum_sym_4 = 2131167242;

        public static final int transkey_alnum_sym_5 = 2131167243;

        public static final int transkey_alnum_sym_6 = 2131167244;

        public static final int transkey_alnum_sym_7 = 2131167245;

        public static final int transkey_alnum_sym_8 = 2131167246;

        public static final int transkey_alnum_sym_9 = 2131167247;

        public static final int transkey_arrow_down = 2131167248;

        public static final int transkey_arrow_up = 2131167249;

        public static final int transkey_bg = 2131167250;

        public static final int transkey_border = 2131167251;

        public static final int transkey_btn_cancel = 2131167252;

        public static final int transkey_btn_cancel_english = 2131167253;

        public static final int transkey_btn_complete = 2131167254;

        public static final int transkey_btn_complete_english = 2131167255;

        public static final int transkey_cmd_5 = 2131167256;

        public static final int transkey_cmd_5_down = 2131167257;

        public static final int transkey_cmd_5_english = 2131167258;

        public static final int transkey_cmd_5_english_down = 2131167259;

        public static final int transkey_cmd_8 = 2131167260;

        public static final int transkey_cmd_8_down = 2131167261;

        public static final int transkey_cmd_8_english = 2131167262;

        public static final int transkey_cmd_8_english_down = 2131167263;

        public static final int transkey_image_button = 2131167264;

        public static final int transkey_input_cap_0 = 2131167265;

        public static final int transkey_input_cap_1 = 2131167266;

        public static final int transkey_input_cap_10 = 2131167267;

        public static final int transkey_input_cap_11 = 2131167268;

        public static final int transkey_input_cap_12 = 2131167269;

        public static final int transkey_input_cap_13 = 2131167270;

        public static final int transkey_input_cap_14 = 2131167271;

        public static final int transkey_input_cap_15 = 2131167272;

        public static final int transkey_input_cap_16 = 2131167273;

        public static final int transkey_input_cap_17 = 2131167274;

        public static final int transkey_input_cap_18 = 2131167275;

        public static final int transkey_input_cap_19 = 2131167276;

        public static final int transkey_input_cap_2 = 2131167277;

        public static final int transkey_input_cap_20 = 2131167278;

        public static final int transkey_input_cap_21 = 2131167279;

        public static final int transkey_input_cap_22 = 2131167280;

        public static final int transkey_input_cap_23 = 2131167281;

        public static final int transkey_input_cap_24 = 2131167282;

        public static final int transkey_input_cap_25 = 2131167283;

        public static final int transkey_input_cap_3 = 2131167284;

        public static final int transkey_input_cap_4 = 2131167285;

        public static final int transkey_input_cap_5 = 2131167286;

        public static final int transkey_input_cap_6 = 2131167287;

        public static final int transkey_input_cap_7 = 2131167288;

        public static final int transkey_input_cap_8 = 2131167289;

        public static final int transkey_input_cap_9 = 2131167290;

        public static final int transkey_input_eng_0 = 2131167291;

        public static final int transkey_input_eng_1 = 2131167292;

        public static final int transkey_input_eng_10 = 2131167293;

        public static final int transkey_input_eng_11 = 2131167294;

        public static final int transkey_input_eng_12 = 2131167295;

        public static final int transkey_input_eng_13 = 2131167296;

        public static final int transkey_input_eng_14 = 2131167297;

        public static final int transkey_input_eng_15 = 2131167298;

        public static final int transkey_input_eng_16 = 2131167299;

        public static final int transkey_input_eng_17 = 2131167300;

        public static final int transkey_input_eng_18 = 2131167301;

        public static final int transkey_input_eng_19 = 2131167302;

        public static final int transkey_input_eng_2 = 2131167303;

        public static final int transkey_input_eng_20 = 2131167304;

        public static final int transkey_input_eng_21 = 2131167305;

        public static final int transkey_input_eng_22 = 2131167306;

        public static final int transkey_input_eng_23 = 2131167307;

        public static final int transkey_input_eng_24 = 2131167308;

        public static final int transkey_input_eng_25 = 2131167309;

        public static final int transkey_input_eng_26 = 2131167310;

        public static final int transkey_input_eng_3 = 2131167311;

        public static final int transkey_input_eng_4 = 2131167312;

        public static final int transkey_input_eng_5 = 2131167313;

        public static final int transkey_input_eng_6 = 2131167314;

        public static final int transkey_input_eng_7 = 2131167315;

        public static final int transkey_input_eng_8 = 2131167316;

        public static final int transkey_input_eng_9 = 2131167317;

        public static final int transkey_input_key_0 = 2131167318;

        public static final int transkey_input_key_1 = 2131167319;

        public static final int transkey_input_key_10 = 2131167320;

        public static final int transkey_input_key_11 = 2131167321;

        public static final int transkey_input_key_12 = 2131167322;

        public static final int transkey_input_key_13 = 2131167323;

        public static final int transkey_input_key_14 = 2131167324;

        public static final int transkey_input_key_15 = 2131167325;

        public static final int transkey_input_key_16 = 2131167326;

        public static final int transkey_input_key_17 = 2131167327;

        public static final int transkey_input_key_18 = 2131167328;

        public static final int transkey_input_key_19 = 2131167329;

        public static final int transkey_input_key_2 = 2131167330;

        public static final int transkey_input_key_20 = 2131167331;

        public static final int transkey_input_key_3 = 2131167332;

        public static final int transkey_input_key_4 = 2131167333;

        public static final int transkey_input_key_5 = 2131167334;

        public static final int transkey_input_key_6 = 2131167335;

        public static final int transkey_input_key_7 = 2131167336;

        public static final int transkey_input_key_8 = 2131167337;

        public static final int transkey_input_key_9 = 2131167338;

        public static final int transkey_input_password = 2131167339;

        public static final int transkey_input_sym_0 = 2131167340;

        public static final int transkey_input_sym_1 = 2131167341;

        public static final int transkey_input_sym_10 = 2131167342;

        public static final int transkey_input_sym_11 = 2131167343;

        public static final int transkey_input_sym_12 = 2131167344;

        public static final int transkey_input_sym_13 = 2131167345;

        public static final int transkey_input_sym_14 = 2131167346;

        public static final int transkey_input_sym_15 = 2131167347;

        public static final int transkey_input_sym_16 = 2131167348;

        public static final int transkey_input_sym_17 = 2131167349;

        public static final int transkey_input_sym_18 = 2131167350;

        public static final int transkey_input_sym_19 = 2131167351;

        public static final int transkey_input_sym_2 = 2131167352;

        public static final int transkey_input_sym_20 = 2131167353;

        public static final int transkey_input_sym_3 = 2131167354;

        public static final int transkey_input_sym_4 = 2131167355;

        public static final int transkey_input_sym_5 = 2131167356;

        public static final int transkey_input_sym_6 = 2131167357;

        public static final int transkey_input_sym_7 = 2131167358;

        public static final int transkey_input_sym_8 = 2131167359;

        public static final int transkey_input_sym_9 = 2131167360;

        public static final int transkey_keypad_bg = 2131167361;

        public static final int transkey_keypad_bg_not_boundary = 2131167362;

        public static final int transkey_number_cmd_0 = 2131167363;

        public static final int transkey_number_cmd_0_down = 2131167364;

        public static final int transkey_number_cmd_0_small = 2131167365;

        public static final int transkey_number_cmd_0_small_down = 2131167366;

        public static final int transkey_number_cmd_5 = 2131167367;

        public static final int transkey_number_cmd_5_down = 2131167368;

        public static final int transkey_number_cmd_5_english = 2131167369;

        public static final int transkey_number_cmd_5_english_down = 2131167370;

        public static final int transkey_number_cmd_8 = 2131167371;

        public static final int transkey_number_cmd_8_down = 2131167372;

        public static final int transkey_number_cmd_8_english = 2131167373;

        public static final int transkey_number_cmd_8_english_down = 2131167374;

        public static final int transkey_number_cmd_9 = 2131167375;

        public static final int transkey_number_cmd_9_down = 2131167376;

        public static final int transkey_number_cmd_9_english = 2131167377;

        public static final int transkey_number_cmd_9_english_down = 2131167378;

        public static final int transkey_number_dummy = 2131167379;

        public static final int transkey_number_key_0 = 2131167380;

        public static final int transkey_number_key_1 = 2131167381;

        public static final int transkey_number_key_2 = 2131167382;

        public static final int transkey_number_key_3 = 2131167383;

        public static final int transkey_number_key_4 = 2131167384;

        public static final int transkey_number_key_5 = 2131167385;

        public static final int transkey_number_key_6 = 2131167386;

        public static final int transkey_number_key_7 = 2131167387;

        public static final int transkey_number_key_8 = 2131167388;

        public static final int transkey_number_key_9 = 2131167389;

        public static final int transkey_number_key_background = 2131167390;

        public static final int transkey_number_key_background_down = 2131167391;

        public static final int transkey_number_key_downtrans = 2131167392;

        public static final int transkey_popover_alnum_cap_0 = 2131167393;

        public static final int transkey_popover_alnum_cap_1 = 2131167394;

        public static final int transkey_popover_alnum_cap_10 = 2131167395;

        public static final int transkey_popover_alnum_cap_11 = 2131167396;

        public static final int transkey_popover_alnum_cap_12 = 2131167397;

        public static final int transkey_popover_alnum_cap_13 = 2131167398;

        public static final int transkey_popover_alnum_cap_14 = 2131167399;

        public static final int transkey_popover_alnum_cap_15 = 2131167400;

        public static final int transkey_popover_alnum_cap_16 = 2131167401;

        public static final int transkey_popover_alnum_cap_17 = 2131167402;

        public static final int transkey_popover_alnum_cap_18 = 2131167403;

        public static final int transkey_popover_alnum_cap_19 = 2131167404;

        public static final int transkey_popover_alnum_cap_2 = 2131167405;

        public static final int transkey_popover_alnum_cap_20 = 2131167406;

        public static final int transkey_popover_alnum_cap_21 = 2131167407;

        public static final int transkey_popover_alnum_cap_22 = 2131167408;

        public static final int transkey_popover_alnum_cap_23 = 2131167409;

        public static final int transkey_popover_alnum_cap_24 = 2131167410;

        public static final int transkey_popover_alnum_cap_25 = 2131167411;

        public static final int transkey_popover_alnum_cap_3 = 2131167412;

        public static final int transkey_popover_alnum_cap_4 = 2131167413;

        public static final int transkey_popover_alnum_cap_5 = 2131167414;

        public static final int transkey_popover_alnum_cap_6 = 2131167415;

        public static final int transkey_popover_alnum_cap_7 = 2131167416;

        public static final int transkey_popover_alnum_cap_8 = 2131167417;

        public static final int transkey_popover_alnum_cap_9 = 2131167418;

        public static final int transkey_popover_alnum_cmd_0 = 2131167419;

        public static final int transkey_popover_alnum_cmd_0_down = 2131167420;

        public static final int transkey_popover_alnum_cmd_1 = 2131167421;

        public static final int transkey_popover_alnum_cmd_1_down = 2131167422;

        public static final int transkey_popover_alnum_cmd_2 = 2131167423;

        public static final int transkey_popover_alnum_cmd_2_down = 2131167424;

        public static final int transkey_popover_alnum_cmd_3 = 2131167425;

        public static final int transkey_popover_alnum_cmd_3_down = 2131167426;

        public static final int transkey_popover_alnum_cmd_4 = 2131167427;

        public static final int transkey_popover_alnum_cmd_4_down = 2131167428;

        public static final int transkey_popover_alnum_cmd_5 = 2131167429;

        public static final int transkey_popover_alnum_cmd_5_down = 2131167430;

        public static final int transkey_popover_alnum_cmd_5_english = 2131167431;

        public static final int transkey_popover_alnum_cmd_5_english_down = 2131167432;

        public static final int transkey_popover_alnum_cmd_6 = 2131167433;

        public static final int transkey_popover_alnum_cmd_6_down = 2131167434;

        public static final int transkey_popover_alnum_cmd_7 = 2131167435;

        public static final int transkey_popover_alnum_cmd_7_down = 2131167436;

        public static final int transkey_popover_alnum_cmd_9 = 2131167437;

        public static final int transkey_popover_alnum_cmd_9_down = 2131167438;

        public static final int transkey_popover_alnum_cmd_9_english = 2131167439;

        public static final int transkey_popover_alnum_cmd_9_english_down = 2131167440;

        public static final int transkey_popover_alnum_cmd_fix = 2131167441;

        public static final int transkey_popover_alnum_cmd_fix_down = 2131167442;

        public static final int transkey_popover_alnum_dummy = 2131167443;

        public static final int transkey_popover_alnum_eng_0 = 2131167444;

        public static final int transkey_popover_alnum_eng_1 = 2131167445;

        public static final int transkey_popover_alnum_eng_10 = 2131167446;

        public static final int transkey_popover_alnum_eng_11 = 2131167447;

        public static final int transkey_popover_alnum_eng_12 = 2131167448;

        public static final int transkey_popover_alnum_eng_13 = 2131167449;

        public static final int transkey_popover_alnum_eng_14 = 2131167450;

        public static final int transkey_popover_alnum_eng_15 = 2131167451;

        public static final int transkey_popover_alnum_eng_16 = 2131167452;

        public static final int transkey_popover_alnum_eng_17 = 2131167453;

        public static final int transkey_popover_alnum_eng_18 = 2131167454;

        public static final int transkey_popover_alnum_eng_19 = 2131167455;

        public static final int transkey_popover_alnum_eng_2 = 2131167456;

        public static final int transkey_popover_alnum_eng_20 = 2131167457;

        public static final int transkey_popover_alnum_eng_21 = 2131167458;

        public static final int transkey_popover_alnum_eng_22 = 2131167459;

        public static final int transkey_popover_alnum_eng_23 = 2131167460;

        public static final int transkey_popover_alnum_eng_24 = 2131167461;

        public static final int transkey_popover_alnum_eng_25 = 2131167462;

        public static final int transkey_popover_alnum_eng_3 = 2131167463;

        public static final int transkey_popover_alnum_eng_4 = 2131167464;

        public static final int transkey_popover_alnum_eng_5 = 2131167465;

        public static final int transkey_popover_alnum_eng_6 = 2131167466;

        public static final int transkey_popover_alnum_eng_7 = 2131167467;

        public static final int transkey_popover_alnum_eng_8 = 2131167468;

        public static final int transkey_popover_alnum_eng_9 = 2131167469;

        public static final int transkey_popover_alnum_key_0 = 2131167470;

        public static final int transkey_popover_alnum_key_1 = 2131167471;

        public static final int transkey_popover_alnum_key_10 = 2131167472;

        public static final int transkey_popover_alnum_key_11 = 2131167473;

        public static final int transkey_popover_alnum_key_12 = 2131167474;

        public static final int transkey_popover_alnum_key_13 = 2131167475;

        public static final int transkey_popover_alnum_key_14 = 2131167476;

        public static final int transkey_popover_alnum_key_15 = 2131167477;

        public static final int transkey_popover_alnum_key_16 = 2131167478;

        public static final int transkey_popover_alnum_key_17 = 2131167479;

        public static final int transkey_popover_alnum_key_18 = 2131167480;

        public static final int transkey_popover_alnum_key_19 = 2131167481;

        public static final int transkey_popover_alnum_key_2 = 2131167482;

        public static final int transkey_popover_alnum_key_20 = 2131167483;

        public static final int transkey_popover_alnum_key_3 = 2131167484;

        public static final int transkey_popover_alnum_key_4 = 2131167485;

        public static final int transkey_popover_alnum_key_5 = 2131167486;

        public static final int transkey_popover_alnum_key_6 = 2131167487;

        public static final int transkey_popover_alnum_key_7 = 2131167488;

        public static final int transkey_popover_alnum_key_8 = 2131167489;

        public static final int transkey_popover_alnum_key_9 = 2131167490;

        public static final int transkey_popover_alnum_key_background1 = 2131167491;

        public static final int transkey_popover_alnum_key_background2 = 2131167492;

        public static final int transkey_popover_alnum_key_background_down = 2131167493;

        public static final int transkey_popover_alnum_key_downtrans = 2131167494;

        public static final int transkey_popover_alnum_sym_0 = 2131167495;

        public static final int transkey_popover_alnum_sym_1 = 2131167496;

        public static final int transkey_popover_alnum_sym_10 = 2131167497;

        public static final int transkey_popover_alnum_sym_11 = 2131167498;

        public static final int transkey_popover_alnum_sym_12 = 2131167499;

        public static final int transkey_popover_alnum_sym_13 = 2131167500;

        public static final int transkey_popover_alnum_sym_14 = 2131167501;

        public static final int transkey_popover_alnum_sym_15 = 2131167502;

        public static final int transkey_popover_alnum_sym_16 = 2131167503;

        public static final int transkey_popover_alnum_sym_17 = 2131167504;

        public static final int transkey_popover_alnum_sym_18 = 2131167505;

        public static final int transkey_popover_alnum_sym_19 = 2131167506;

        public static final int transkey_popover_alnum_sym_2 = 2131167507;

        public static final int transkey_popover_alnum_sym_20 = 2131167508;

        public static final int transkey_popover_alnum_sym_3 = 2131167509;

        public static final int transkey_popover_alnum_sym_4 = 2131167510;

        public static final int transkey_popover_alnum_sym_5 = 2131167511;

        public static final int transkey_popover_alnum_sym_6 = 2131167512;

        public static final int transkey_popover_alnum_sym_7 = 2131167513;

        public static final int transkey_popover_alnum_sym_8 = 2131167514;

        public static final int transkey_popover_alnum_sym_9 = 2131167515;

        public static final int transkey_popover_number_cmd_0 = 2131167516;

        public static final int transkey_popover_number_cmd_0_down = 2131167517;

        public static final int transkey_popover_number_cmd_5 = 2131167518;

        public static final int transkey_popover_number_cmd_5_down = 2131167519;

        public static final int transkey_popover_number_cmd_5_english = 2131167520;

        public static final int transkey_popover_number_cmd_5_english_down = 2131167521;

        public static final int transkey_popover_number_cmd_8 = 2131167522;

        public static final int transkey_popover_number_cmd_8_down = 2131167523;

        public static final int transkey_popover_number_cmd_8_english = 2131167524;

        public static final int transkey_popover_number_cmd_8_english_down = 2131167525;

        public static final int transkey_popover_number_cmd_9 = 2131167526;

        public static final int transkey_popover_number_cmd_9_down = 2131167527;

        public static final int transkey_popover_number_cmd_9_english = 2131167528;

        public static final int transkey_popover_number_cmd_9_english_down = 2131167529;

        public static final int transkey_popover_number_dummy = 2131167530;

        public static final int transkey_popover_number_key_0 = 2131167531;

        public static final int transkey_popover_number_key_1 = 2131167532;

        public static final int transkey_popover_number_key_2 = 2131167533;

        public static final int transkey_popover_number_key_3 = 2131167534;

        public static final int transkey_popover_number_key_4 = 2131167535;

        public static final int transkey_popover_number_key_5 = 2131167536;

        public static final int transkey_popover_number_key_6 = 2131167537;

        public static final int transkey_popover_number_key_7 = 2131167538;

        public static final int transkey_popover_number_key_8 = 2131167539;

        public static final int transkey_popover_number_key_9 = 2131167540;

        public static final int transkey_popover_number_key_background = 2131167541;

        public static final int transkey_popover_number_key_background_down = 2131167542;

        public static final int transkey_popover_number_key_downtrans = 2131167543;

        public static final int transkey_popup = 2131167544;

        public static final int transkey_popup_content_bg = 2131167545;

        public static final int transkey_popup_left = 2131167546;

        public static final int transkey_popup_right = 2131167547;

        public static final int transkey_round_corner = 2131167548;

        public static final int transkey_title = 2131167549;

        public static final int transkey_title_english = 2131167550;

        public static final int transkey_title_indonesian = 2131167551;
    }

    public static final class id {

        private id() {
        }

        public static final int buttonPanel = 2131230959;

        public static final int cancel = 2131230962;

        public static final int cancel_button = 2131230964;

        public static final int chart_conf_Chart = 2131231003;

        public static final int chart_conf_ChartLayout = 2131231004;

        public static final int chart_conf_Content = 2131231005;

        public static final int chart_conf_Indica = 2131231006;

        public static final int chart_conf_IndicaLayout = 2131231007;

        public static final int chart_conf_MainList = 2131231008;

        public static final int chart_conf_Save = 2131231009;

        public static final int chart_conf_SubList = 2131231010;

        public static final int chart_conf_Title = 2131231011;

        public static final int chart_conf_TitleLayout = 2131231012;

        public static final int chart_conf_beetweenline = 2131231013;

        public static final int chart_conf_close_chart_layout = 2131231014;

        public static final int chart_each_Body = 2131231015;

        public static final int chart_each_Bottom = 2131231016;

        public static final int chart_each_Content = 2131231017;

        public static final int chart_each_Title = 2131231018;

        public static final int chart_each_TitleLayout = 2131231019;

        public static final int chart_each_conf = 2131231020;

        public static final int clearall = 2131231043;

        public static final int dialog_btn_close2 = 2131231157;

        public static final int dialog_btn_ok2 = 2131231158;

        public static final int dialog_message_body = 2131231160;

        public static final int dialog_message_button_back = 2131231161;

        public static final int dialog_message_button_no = 2131231162;

        public static final int dialog_message_button_ok = 2131231163;

        public static final int dialog_message_button_yes = 2131231164;

        public static final int dialog_message_buttons = 2131231165;

        public static final int dialog_message_caption = 2131231166;

        public static final int dialog_message_caption_close = 2131231167;

        public static final int dialog_message_caption_title = 2131231168;

        public static final int dialog_message_client = 2131231169;

        public static final int dialog_message_content = 2131231170;

        public static final int dialog_message_content_noscroll = 2131231171;

        public static final int dialog_message_content_text = 2131231172;

        public static final int dialog_message_frame = 2131231173;

        public static final int dialog_message_frame_close = 2131231174;

        public static final int done = 2131231186;

        public static final int editContainer = 2131231203;

        public static final int editText = 2131231204;

        public static final int editlayout = 2131231206;

        public static final int editzoomlayoutC = 2131231207;

        public static final int entry = 2131231214;

        public static final int et_personal_identification_no = 2131231215;

        public static final int et_smart_sh_id = 2131231216;

        public static final int fingerprint_container = 2131231231;

        public static final int fingerprint_description = 2131231232;

        public static final int fingerprint_icon = 2131231234;

        public static final int fingerprint_status = 2131231235;

        public static final int img_intro_ci = 2131231290;

        public static final int img_intro_logo = 2131231291;

        public static final int iv_dx_intro = 2131231322;

        public static final int keyZoom = 2131231359;

        public static final int keylayout = 2131231360;

        public static final int keypadBallon = 2131231361;

        public static final int keypadContainer = 2131231362;

        public static final int keypadNaviBar = 2131231363;

        public static final int keyscroll = 2131231364;

        public static final int label = 2131231425;

        public static final int layout_title_sh = 2131231429;

        public static final int ll_inputbox = 2131231447;

        public static final int ll_popup_regi_by_ssh_id = 2131231448;

        public static final int mainlayout = 2131231463;

        public static final int mainlayout_out = 2131231464;

        public static final int message = 2131231469;

        public static final int navi_layout = 2131231477;

        public static final int nf_alert_message = 2131231481;

        public static final int nf_alert_toggle = 2131231482;

        public static final int nf_char_activity = 2131231483;

        public static final int nf_char_bg = 2131231484;

        public static final int nf_char_cancel = 2131231485;

        public static final int nf_char_custom_logo = 2131231486;

        public static final int nf_char_desc = 2131231487;

        public static final int nf_char_desc_second = 2131231488;

        public static final int nf_char_editText = 2131231489;

        public static final int nf_char_inputbox_layout = 2131231490;

        public static final int nf_char_keypad_parent = 2131231491;

        public static final int nf_char_layout = 2131231492;

        public static final int nf_char_logo = 2131231493;

        public static final int nf_char_logo_bottom_line = 2131231494;

        public static final int nf_char_logo_image = 2131231495;

        public static final int nf_char_logo_title = 2131231496;

        public static final int nf_char_network_setting = 2131231497;

        public static final int nf_char_ok = 2131231498;

        public static final int nf_char_okcancel_layout = 2131231499;

        public static final int nf_char_tmp_editText = 2131231500;

        public static final int nf_char_top_layout = 2131231501;

        public static final int nf_char_top_parent_layout = 2131231502;

        public static final int nf_char_view = 2131231503;

        public static final int nf_custom_logo = 2131231504;

        public static final int nf_editView_3 = 2131231505;

        public static final int nf_editView_3_0 = 2131231506;

        public static final int nf_editView_3_1 = 2131231507;

        public static final int nf_editView_3_2 = 2131231508;

        public static final int nf_editView_4 = 2131231509;

        public static final int nf_editView_4_0 = 2131231510;

        public static final int nf_editView_4_1 = 2131231511;

        public static final int nf_editView_4_2 = 2131231512;

        public static final int nf_editView_4_3 = 2131231513;

        public static final int nf_editView_6 = 2131231514;

        public static final int nf_editView_6_0 = 2131231515;

        public static final int nf_editView_6_1 = 2131231516;

        public static final int nf_editView_6_2 = 2131231517;

        public static final int nf_editView_6_3 = 2131231518;

        public static final int nf_editView_6_4 = 2131231519;

        public static final int nf_editView_6_5 = 2131231520;

        public static final int nf_editView_dot_left_2 = 2131231521;

        public static final int nf_editView_dot_left_2_0 = 2131231522;

        public static final int nf_editView_dot_left_2_1 = 2131231523;

        public static final int nf_editView_dot_right_2 = 2131231524;

        public static final int nf_editView_dot_right_2_0 = 2131231525;

        public static final int nf_editView_dot_right_2_1 = 2131231526;

        public static final int nf_editView_serial_number_8 = 2131231527;

        public static final int nf_editView_serial_number_8_0 = 2131231528;

        public static final int nf_editView_serial_number_8_1 = 2131231529;

        public static final int nf_editView_serial_number_8_2 = 2131231530;

        public static final int nf_editView_serial_number_8_3 = 2131231531;

        public static final int nf_editView_serial_number_8_4 = 2131231532;

        public static final int nf_editView_serial_number_8_5 = 2131231533;

        public static final int nf_editView_serial_number_8_6 = 2131231534;

        public static final int nf_editView_serial_number_8_7 = 2131231535;

        public static final int nf_fun_bottom_key_done = 2131231536;

        public static final int nf_fun_bottom_serial_done = 2131231537;

        public static final int nf_fun_key_change = 2131231538;

        public static final int nf_fun_key_delete = 2131231539;

        public static final int nf_fun_key_done = 2131231540;

        public static final int nf_fun_key_next = 2131231541;

        public static final int nf_fun_key_np_done = 2131231542;

        public static final int nf_fun_key_np_next = 2131231543;

        public static final int nf_fun_key_np_pre = 2131231544;

        public static final int nf_fun_key_pre = 2131231545;

        public static final int nf_fun_key_replace = 2131231546;

        public static final int nf_fun_key_serial_done = 2131231547;

        public static final int nf_fun_key_serial_next = 2131231548;

        public static final int nf_fun_key_serial_pre = 2131231549;

        public static final int nf_fun_key_shift = 2131231550;

        public static final int nf_fun_key_space = 2131231551;

        public static final int nf_fun_key_special = 2131231552;

        public static final int nf_fun_np_top = 2131231553;

        public static final int nf_fun_serial_delete = 2131231554;

        public static final int nf_fun_serial_replace = 2131231555;

        public static final int nf_fun_serial_top = 2131231556;

        public static final int nf_fun_top = 2131231557;

        public static final int nf_idcard_bar = 2131231558;

        public static final int nf_key_1 = 2131231559;

        public static final int nf_key_10 = 2131231560;

        public static final int nf_key_11 = 2131231561;

        public static final int nf_key_12 = 2131231562;

        public static final int nf_key_13 = 2131231563;

        public static final int nf_key_14 = 2131231564;

        public static final int nf_key_15 = 2131231565;

        public static final int nf_key_16 = 2131231566;

        public static final int nf_key_17 = 2131231567;

        public static final int nf_key_18 = 2131231568;

        public static final int nf_key_19 = 2131231569;

        public static final int nf_key_2 = 2131231570;

        public static final int nf_key_20 = 2131231571;

        public static final int nf_key_21 = 2131231572;

        public static final int nf_key_22 = 2131231573;

        public static final int nf_key_23 = 2131231574;

        public static final int nf_key_24 = 2131231575;

        public static final int nf_key_25 = 2131231576;

        public static final int nf_key_26 = 2131231577;

        public static final int nf_key_27 = 2131231578;

        public static final int nf_key_28 = 2131231579;

        public static final int nf_key_29 = 2131231580;

        public static final int nf_key_3 = 2131231581;

        public static final int nf_key_30 = 2131231582;

        public static final int nf_key_31 = 2131231583;

        public static final int nf_key_32 = 2131231584;

        public static final int nf_key_33 = 2131231585;

        public static final int nf_key_34 = 2131231586;

        public static final int nf_key_35 = 2131231587;

        public static final int nf_key_36 = 2131231588;

        public static final int nf_key_4 = 2131231589;

        public static final int nf_key_5 = 2131231590;

        public static final int nf_key_6 = 2131231591;

        public static final int nf_key_7 = 2131231592;

        public static final int nf_key_8 = 2131231593;

        public static final int nf_key_9 = 2131231594;

        public static final int nf_key_fun = 2131231595;

        public static final int nf_key_np1 = 2131231596;

        public static final int nf_key_np10 = 2131231597;

        public static final int nf_key_np2 = 2131231598;

        public static final int nf_key_np3 = 2131231599;

        public static final int nf_key_np4 = 2131231600;

        public static final int nf_key_np5 = 2131231601;

        public static final int nf_key_np6 = 2131231602;

        public static final int nf_key_np7 = 2131231603;

        public static final int nf_key_np8 = 2131231604;

        public static final int nf_key_np9 = 2131231605;

        public static final int nf_key_row_1 = 2131231606;

        public static final int nf_key_row_2 = 2131231607;

        public static final int nf_key_row_3 = 2131231608;

        public static final int nf_key_row_4 = 2131231609;

        public static final int nf_key_row_np1 = 2131231610;

        public static final int nf_key_row_np2 = 2131231611;

        public static final int nf_key_row_np3 = 2131231612;

        public static final int nf_key_row_np4 = 2131231613;

        public static final int nf_key_row_serial1 = 2131231614;

        public static final int nf_key_row_serial2 = 2131231615;

        public static final int nf_key_row_serial3 = 2131231616;

        public static final int nf_key_row_serial4 = 2131231617;

        public static final int nf_key_serial = 2131231618;

        public static final int nf_key_serial1 = 2131231619;

        public static final int nf_key_serial10 = 2131231620;

        public static final int nf_key_serial11 = 2131231621;

        public static final int nf_key_serial12 = 2131231622;

        public static final int nf_key_serial2 = 2131231623;

        public static final int nf_key_serial3 = 2131231624;

        public static final int nf_key_serial4 = 2131231625;

        public static final int nf_key_serial5 = 2131231626;

        public static final int nf_key_serial6 = 2131231627;

        public static final int nf_key_serial7 = 2131231628;

        public static final int nf_key_serial8 = 2131231629;

        public static final int nf_key_serial9 = 2131231630;

        public static final int nf_np_fun_key_delete = 2131231631;

        public static final int nf_np_fun_key_replace = 2131231632;

        public static final int nf_num_activity = 2131231633;

        public static final int nf_num_cancel = 2131231634;

        public static final int nf_num_custom_editview = 2131231635;

        public static final int nf_num_custom_logo = 2131231636;

        public static final int nf_num_desc = 2131231637;

        public static final int nf_num_desc_second = 2131231638;

        public static final int nf_num_dot_left = 2131231639;

        public static final int nf_num_dot_right = 2131231640;

        public static final int nf_num_editText = 2131231641;

        public static final int nf_num_editText_02 = 2131231642;

        public static final int nf_num_inputbox_layout = 2131231643;

        public static final int nf_num_layout = 2131231644;

        public static final int nf_num_logo = 2131231645;

        public static final int nf_num_logo_bottom_line = 2131231646;

        public static final int nf_num_logo_image = 2131231647;

        public static final int nf_num_logo_title = 2131231648;

        public static final int nf_num_network_setting = 2131231649;

        public static final int nf_num_ok = 2131231650;

        public static final int nf_num_okcancel_layout = 2131231651;

        public static final int nf_num_tmp_editText = 2131231652;

        public static final int nf_num_top_layout = 2131231653;

        public static final int nf_num_top_parent_layout = 2131231654;

        public static final int nf_serial_num_activity = 2131231655;

        public static final int nf_serial_num_cancel = 2131231656;

        public static final int nf_serial_num_custom_editview = 2131231657;

        public static final int nf_serial_num_custom_logo = 2131231658;

        public static final int nf_serial_num_desc = 2131231659;

        public static final int nf_serial_num_desc_second = 2131231660;

        public static final int nf_serial_num_dot_left = 2131231661;

        public static final int nf_serial_num_dot_right = 2131231662;

        public static final int nf_serial_num_editText = 2131231663;

        public static final int nf_serial_num_editText_02 = 2131231664;

        public static final int nf_serial_num_inputbox_layout = 2131231665;

        public static final int nf_serial_num_layout = 2131231666;

        public static final int nf_serial_num_logo = 2131231667;

        public static final int nf_serial_num_logo_bottom_line = 2131231668;

        public static final int nf_serial_num_logo_image = 2131231669;

        public static final int nf_serial_num_logo_title = 2131231670;

        public static final int nf_serial_num_network_setting = 2131231671;

        public static final int nf_serial_num_ok = 2131231672;

        public static final int nf_serial_num_okcancel_layout = 2131231673;

        public static final int nf_serial_num_tmp_editText = 2131231674;

        public static final int nf_serial_num_top_layout = 2131231675;

        public static final int nf_serial_num_top_parent_layout = 2131231676;

        public static final int nfilter_char_keypad = 2131231677;

        public static final int nfilter_numb_keypad = 2131231678;

        public static final int popup_main_nettrace_3gonoff = 2131231845;

        public static final int popup_main_nettrace_3gstrength = 2131231846;

        public static final int popup_main_nettrace_reconnect = 2131231847;

        public static final int popup_main_nettrace_timeout = 2131231848;

        public static final int popup_main_nettrace_wifibssid = 2131231849;

        public static final int popup_main_nettrace_wifionoff = 2131231850;

        public static final int popup_main_nettrace_wifissid = 2131231851;

        public static final int popup_main_nettrace_wifistrength = 2131231852;

        public static final int rl_droidx_noti_info = 2131231891;

        public static final int spacer = 2131231948;

        public static final int transKeypad_main = 2131232063;

        public static final int transKeypad_row1 = 2131232064;

        public static final int transKeypad_row2 = 2131232065;

        public static final int transKeypad_row3 = 2131232066;

        public static final int transKeypad_row4 = 2131232067;

        public static final int transKeypad_row5 = 2131232068;

        public static final int transkeyTitle = 2131232071;

        public static final int transkey_arrow_down = 2131232072;

        public static final int transkey_arrow_up = 2131232073;

        public static final int transkey_container = 2131232074;

        public static final int transkey_navi = 2131232075;

        public static final int transkey_tracks = 2131232076;

        public static final int tv_droidx_noti_info = 2131232087;

        public static final int tv_title_id = 2131232093;

        public static final int tv_title_personal_id = 2131232094;

        public static final int view_main_popup_form = 2131232120;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_notification_info = 2131427358;

        public static final int chart_choice_config = 2131427378;

        public static final int chart_each_config = 2131427382;

        public static final int custom_dialog = 2131427394;

        public static final int dialog_intro = 2131427398;

        public static final int dialog_message_normal = 2131427400;

        public static final int dialog_resist_ssh_id = 2131427404;

        public static final int fingerprint_dialog_container = 2131427406;

        public static final int nfilter_char_key_view = 2131427444;

        public static final int nfilter_char_layout = 2131427445;

        public static final int nfilter_custom_editview = 2131427446;

        public static final int nfilter_custom_logo = 2131427447;

        public static final int nfilter_dialog_layout = 2131427448;

        public static final int nfilter_num_key_view = 2131427449;

        public static final int nfilter_num_layout = 2131427450;

        public static final int nfilter_num_serial_key_view = 2131427451;

        public static final int nfilter_num_serial_layout = 2131427452;

        public static final int popup_main_form = 2131427476;

        public static final int popup_main_nettrace = 2131427481;

        public static final int transkey_dialog_main = 2131427492;

        public static final int transkey_dialog_number_main = 2131427493;

        public static final int transkey_keypad = 2131427494;

        public static final int transkey_main = 2131427495;

        public static final int transkey_main_landscape = 2131427496;

        public static final int transkey_popover_keypad = 2131427497;

        public static final int transkey_popup = 2131427498;

        public static final int transkey_user_editbox = 2131427499;

        public static final int transkey_user_keypad_frame = 2131427500;

        public static final int transkey_user_navibar1 = 2131427501;

        public static final int transkey_user_navibar2 = 2131427502;
    }

    public static final class raw {

        private raw() {
        }

        public static final int transkey_tock = 2131623936;
    }

    public static final class string {

        private string() {
        }

        public static final int action_settings = 2131689506;

        public static final int alert_no = 2131689507;

        public static final int alert_yes = 2131689508;

        public static final int app_name = 2131689510;

        public static final int doing_get_authcode = 2131689563;

        public static final int doing_import = 2131689564;

        public static final int done_save = 2131689565;

        public static final int error_fail_to_save_imported_cert = 2131689567;

        public static final int remove_file_message = 2131689615;

        public static final int remove_file_title = 2131689616;

        public static final int service_stop_message = 2131689635;

        public static final int service_stop_title = 2131689636;

        public static final int transkey_before = 2131689670;

        public static final int transkey_cancel = 2131689671;

        public static final int transkey_clear_all = 2131689672;

        public static final int transkey_complete = 2131689673;

        public static final int transkey_input_cancel = 2131689674;

        public static final int transkey_input_complete = 2131689675;

        public static final int transkey_next = 2131689676;

        public static final int uninstall_message = 2131689679;

        public static final int uninstall_title = 2131689680;
    }

    public static final class style {

        private style() {
        }

        public static final int Animation_FormDialog = 2131755013;

        public static final int Animation_FormPopup = 2131755014;

        public static final int Theme_CustomDialog = 2131755341;

        public static final int Theme_CustomDialog2 = 2131755342;

        public static final int Theme_CustomMessageDialog = 2131755343;

        public static final int TranProgDialog = 2131755355;

        public static final int TransKeyAnimations = 2131755356;

        public static final int TransKeyAnimations_PopDownMenu = 2131755357;

        public static final int TransKeyAnimations_PopDownMenu_Center = 2131755358;

        public static final int TransKeyAnimations_PopDownMenu_Left = 2131755359;

        public static final int TransKeyAnimations_PopDownMenu_Reflect = 2131755360;

        public static final int TransKeyAnimations_PopDownMenu_Right = 2131755361;

        public static final int TransKeyAnimations_PopUpMenu = 2131755362;

        public static final int TransKeyAnimations_PopUpMenu_Center = 2131755363;

        public static final int TransKeyAnimations_PopUpMenu_Left = 2131755364;

        public static final int TransKeyAnimations_PopUpMenu_Reflect = 2131755365;

        public static final int TransKeyAnimations_PopUpMenu_Right = 2131755366;
    }
}
