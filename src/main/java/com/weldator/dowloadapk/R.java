package com.weldator.dowloadapk;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837894;

        public static final int index = 2130838007;

        public static final int network_3g = 2130838052;

        public static final int network_4g = 2130838053;

        public static final int network_e = 2130838054;

        public static final int progress_color_horizontal = 2130838109;

        public static final int umeng_common_gradient_green = 2130838202;

        public static final int umeng_common_gradient_orange = 2130838203;

        public static final int umeng_common_gradient_red = 2130838204;

        public static final int umeng_update_btn_check_off_focused_holo_light = 2130838205;

        public static final int umeng_update_btn_check_off_holo_light = 2130838206;

        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838207;

        public static final int umeng_update_btn_check_on_focused_holo_light = 2130838208;

        public static final int umeng_update_btn_check_on_holo_light = 2130838209;

        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838210;

        public static final int umeng_update_button_cancel_bg_focused = 2130838211;

        public static final int umeng_update_button_cancel_bg_normal = 2130838212;

        public static final int umeng_update_button_cancel_bg_selector = 2130838213;

        public static final int umeng_update_button_cancel_bg_tap = 2130838214;

        public static final int umeng_update_button_check_selector = 2130838215;

        public static final int umeng_update_button_close_bg_selector = 2130838216;

        public static final int umeng_update_button_ok_bg_focused = 2130838217;

        public static final int umeng_update_button_ok_bg_normal = 2130838218;

        public static final int umeng_update_button_ok_bg_selector = 2130838219;

        public static final int umeng_update_button_ok_bg_tap = 2130838220;

        public static final int umeng_update_close_bg_normal = 2130838221;

        public static final int umeng_update_close_bg_tap = 2130838222;

        public static final int umeng_update_dialog_bg = 2130838223;

        public static final int umeng_update_title_bg = 2130838224;

        public static final int umeng_update_wifi_disable = 2130838225;

        public static final int unread_count_bg = 2130838226;
        private drawable() {}
    }

    public static final class id {
        public static final int IconIV = 2131559395;

        public static final int action_settings = 2131559832;

        public static final int progressBar = 2131558892;

        public static final int progressTv = 2131559396;

        public static final int umeng_update_content = 2131558694;

        public static final int umeng_update_frame = 2131558691;

        public static final int umeng_update_id_cancel = 2131558697;

        public static final int umeng_update_id_check = 2131558695;

        public static final int umeng_update_id_close = 2131558693;

        public static final int umeng_update_id_ignore = 2131558698;

        public static final int umeng_update_id_ok = 2131558696;

        public static final int umeng_update_wifi_indicator = 2131558692;
        private id() {}
    }

    public static final class layout {
        public static final int activity_download_apk = 2130968629;

        public static final int down_notification = 2130968736;
        private layout() {}
    }

    public static final class menu {
        public static final int download_apk = 2131689489;
        private menu() {}
    }

    public static final class string {
        public static final int UMAppUpdate = 2131165205;

        public static final int UMBreak_Network = 2131165206;

        public static final int UMDialog_InstallAPK = 2131165207;

        public static final int UMGprsCondition = 2131165208;

        public static final int UMIgnore = 2131165209;

        public static final int UMNewVersion = 2131165210;

        public static final int UMNotNow = 2131165211;

        public static final int UMTargetSize = 2131165212;

        public static final int UMToast_IsUpdating = 2131165213;

        public static final int UMUpdateContent = 2131165214;

        public static final int UMUpdateNow = 2131165215;

        public static final int UMUpdateSize = 2131165216;

        public static final int UMUpdateTitle = 2131165217;

        public static final int action_settings = 2131165414;

        public static final int app_name = 2131165426;

        public static final int hello_world = 2131165550;
        private string() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230736;

        public static final int activity_vertical_margin = 2131230799;
        private dimen() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296267;

        public static final int AppTheme = 2131296421;

        public static final int progressBarHorizontal_color = 2131296635;
        private style() {}
    }
    private R() {}
}
