package com.sylarix.xiaohua;

public final class R {
    public static final class array {
        public static final int dash_display_font=0x7f050001;
        public static final int dash_display_mode=0x7f050000;
        public static final int dash_display_share=0x7f050002;
    }
    public static final class attr {
        public static final int debug=0x7f010000;
        public static final int adPosition=0x7f010001;
        public static final int adInterval=0x7f010002;
        public static final int adMeasure=0x7f010003;
        public static final int adBannerAnimation=0x7f010004;
    }
    public static final class color {
        public static final int black=0x7f060001;
        public static final int blue=0x7f060002;
        public static final int color001=0x7f060006;
        public static final int kjxx_blue=0x7f060009;
        public static final int listcolor1=0x7f060007;
        public static final int listcolor2=0x7f060008;
        public static final int red=0x7f060005;
        public static final int touming=0x7f060003;
        public static final int txtblue=0x7f060004;
        public static final int white=0x7f060000;
    }
    public static final class drawable {
        public static final int bg_start=0x7f020000;
        public static final int bg_tic=0x7f020001;
        public static final int biao1=0x7f020002;
        public static final int biao2=0x7f020003;
        public static final int biao3=0x7f020004;
        public static final int bk2=0x7f020005;
        public static final int dian=0x7f020006;
        public static final int home=0x7f020007;
        public static final int icon=0x7f020008;
        public static final int iv_1=0x7f020009;
        public static final int iv_2=0x7f02000a;
        public static final int iv_3=0x7f02000b;
        public static final int iv_4=0x7f02000c;
        public static final int iv_5=0x7f02000d;
        public static final int iv_6=0x7f02000e;
        public static final int iv_7=0x7f02000f;
        public static final int iv_8=0x7f020010;
        public static final int line=0x7f020011;
        public static final int line1=0x7f020012;
        public static final int main=0x7f020013;
        public static final int news_main=0x7f020014;
        public static final int set_icon_invite_21x21=0x7f020015;
        public static final int set_icon_login_21x21=0x7f020016;
        public static final int set_icon_shengji=0x7f020017;
        public static final int set_icon_yaoqing=0x7f020018;
    }
    public static final class id {
        public static final int ItemImage=0x7f080011;
        public static final int ItemText=0x7f080012;
        public static final int ItemTextyd=0x7f080013;
        public static final int RelativeLayout01=0x7f080014;
        public static final int ScrollView=0x7f080005;
        public static final int adview=0x7f08000d;
        public static final int iv_showme=0x7f080015;
        public static final int option_tv_tip=0x7f080016;
        public static final int rl_comments_content=0x7f080003;
        public static final int rl_daohang=0x7f08000c;
        public static final int rl_daohang_left=0x7f08000e;
        public static final int rl_daohang_middle=0x7f080002;
        public static final int rl_daohang_right=0x7f08000f;
        public static final int rl_main=0x7f080000;
        public static final int rl_main1=0x7f080007;
        public static final int rl_set=0x7f080001;
        public static final int rl_set1tv=0x7f080008;
        public static final int rl_set2tv=0x7f080009;
        public static final int rl_set3tv=0x7f08000a;
        public static final int rl_set4tv=0x7f08000b;
        public static final int tv_c_title=0x7f080006;
        public static final int tv_title=0x7f080004;
        public static final int uclist=0x7f080010;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int detail=0x7f030001;
        public static final int list=0x7f030002;
        public static final int list_item_list=0x7f030003;
        public static final int list_item_main=0x7f030004;
        public static final int main=0x7f030005;
        public static final int start=0x7f030006;
    }
    public static final class string {
        public static final int app_about_title=0x7f070004;
        public static final int app_name=0x7f070000;
        public static final int app_set_font_title=0x7f070001;
        public static final int app_set_mode_title=0x7f070002;
        public static final int app_share_title=0x7f070003;
        public static final int url_main=0x7f070005;
    }
    public static final class styleable {
        public static final int[] com_madhouse_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_madhouse_android_ads_AdView_adBannerAnimation = 4;
        public static final int com_madhouse_android_ads_AdView_adInterval = 2;
        public static final int com_madhouse_android_ads_AdView_adMeasure = 3;
        public static final int com_madhouse_android_ads_AdView_adPosition = 1;
        public static final int com_madhouse_android_ads_AdView_debug = 0;
    }
    public static final class xml {
        public static final int a01=0x7f040000;
        public static final int a02=0x7f040001;
        public static final int a03=0x7f040002;
        public static final int a04=0x7f040003;
        public static final int a05=0x7f040004;
        public static final int a061=0x7f040005;
        public static final int a062=0x7f040006;
        public static final int a07=0x7f040007;
        public static final int a081=0x7f040008;
        public static final int a082=0x7f040009;
        public static final int a091=0x7f04000a;
        public static final int a092=0x7f04000b;
        public static final int a10=0x7f04000c;
        public static final int a111=0x7f04000d;
        public static final int a112=0x7f04000e;
        public static final int a121=0x7f04000f;
        public static final int a122=0x7f040010;
        public static final int a13=0x7f040011;
        public static final int a141=0x7f040012;
        public static final int a142=0x7f040013;
        public static final int a15=0x7f040014;
        public static final int a161=0x7f040015;
        public static final int a162=0x7f040016;
        public static final int a17=0x7f040017;
        public static final int a181=0x7f040018;
        public static final int a182=0x7f040019;
        public static final int a19=0x7f04001a;
        public static final int a20=0x7f04001b;
        public static final int a211=0x7f04001c;
        public static final int a212=0x7f04001d;
        public static final int a22=0x7f04001e;
        public static final int a231=0x7f04001f;
        public static final int a232=0x7f040020;
        public static final int a24=0x7f040021;
        public static final int a25=0x7f040022;
        public static final int a26=0x7f040023;
        public static final int a271=0x7f040024;
        public static final int a272=0x7f040025;
        public static final int a28=0x7f040026;
        public static final int a29=0x7f040027;
        public static final int a30=0x7f040028;
        public static final int a31=0x7f040029;
        public static final int a32=0x7f04002a;
        public static final int a331=0x7f04002b;
        public static final int a341=0x7f04002c;
        public static final int a342=0x7f04002d;
        public static final int a351=0x7f04002e;
        public static final int a361=0x7f04002f;
        public static final int a371=0x7f040030;
    }
}
