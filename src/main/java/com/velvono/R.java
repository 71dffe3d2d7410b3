package com.velvono;

public final class R {
    private R() {}

    public static final class color {
        public static final int pk_DKGRAY = 2131034209;
        public static final int pk_blue = 2131034210;
        public static final int pk_half_transparent = 2131034211;
        public static final int pk_translucent_black = 2131034212;
        public static final int pk_transparent = 2131034213;
        public static final int pk_white = 2131034214;
        
        private color() {}
    }

    public static final class dimen {
        public static final int pk_input_field_text_size = 2131099801;
        
        private dimen() {}
    }

    public static final class drawable {
        public static final int card = 2131165287;
        public static final int checkout_header_gradient = 2131165298;
        public static final int checkout_next_btn_bg = 2131165299;
        public static final int pk_accepted_cards = 2131165386;
        public static final int pk_card_amex = 2131165387;
        public static final int pk_card_cvc = 2131165388;
        public static final int pk_card_discover = 2131165389;
        public static final int pk_card_master = 2131165390;
        public static final int pk_card_paypal = 2131165391;
        public static final int pk_card_visa = 2131165392;
        public static final int pk_default_card = 2131165393;
        public static final int pk_payment_icons = 2131165394;
        public static final int toast_background = 2131165429;
        
        private drawable() {}
    }

    public static final class id {
        public static final int card_icon = 2131230840;
        public static final int card_num_holder = 2131230841;
        public static final int credit_card_no = 2131230893;
        public static final int expiration = 2131230949;
        public static final int extra_fields = 2131230950;
        public static final int last_four_digits = 2131231053;
        public static final int security_code = 2131231234;
        public static final int text = 2131231303;
        public static final int toast_layout_root = 2131231379;
        
        private id() {}
    }

    public static final class layout {
        public static final int pk_card_holder = 2131361945;
        public static final int pk_field_holder = 2131361946;
        public static final int pk_toast = 2131361947;
        
        private layout() {}
    }

    public static final class string {
        public static final int pk_error_invalid_card_no = 2131493130;
        public static final int pk_expiration_field_desc = 2131493131;
        public static final int pk_expiration_field_hint = 2131493132;
        
        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131558406;
        public static final int AppTheme = 2131558407;
        public static final int PKAddCardField = 2131558568;
        public static final int Theme_NoBackground = 2131558689;
        
        private style() {}
    }

}
