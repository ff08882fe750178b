package com.valronor.androiddefragpro;

public final class R {
    public static final class anim {
        public static final int wobble=0x7f040000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blue_fragment=0x7f060004;
        public static final int green_fragment=0x7f060003;
        public static final int red_fragment=0x7f060002;
        public static final int text_blue=0x7f060000;
        public static final int white=0x7f060001;
        public static final int yellow=0x7f060005;
    }
    public static final class drawable {
        public static final int adc_arrow=0x7f020000;
        public static final int adc_download=0x7f020001;
        public static final int adc_featured_box_gradient=0x7f020002;
        public static final int adc_featured_gradient=0x7f020003;
        public static final int adc_stub=0x7f020004;
        public static final int adc_title_bg_blue=0x7f020005;
        public static final int app_logo=0x7f020006;
        public static final int awards=0x7f020007;
        public static final int bg=0x7f020008;
        public static final int bg_box_main=0x7f020009;
        public static final int bhopbuy=0x7f02000a;
        public static final int box=0x7f02000b;
        public static final int btn_blue=0x7f02000c;
        public static final int btn_disabled=0x7f02000d;
        public static final int btn_free=0x7f02000e;
        public static final int btn_free_hover=0x7f02000f;
        public static final int btn_green=0x7f020010;
        public static final int btn_orange=0x7f020011;
        public static final int btn_sclose=0x7f020012;
        public static final int btn_sclose_hover=0x7f020013;
        public static final int button_large_blue=0x7f020014;
        public static final int button_large_blue_bg=0x7f020015;
        public static final int button_large_blue_pressed=0x7f020016;
        public static final int checkbox_checked=0x7f020017;
        public static final int checkbox_unchecked=0x7f020018;
        public static final int custom_bg=0x7f020019;
        public static final int custom_bg2=0x7f02001a;
        public static final int custom_button=0x7f02001b;
        public static final int custom_buttong=0x7f02001c;
        public static final int custom_checkbox=0x7f02001d;
        public static final int custom_close_splashbutton=0x7f02001e;
        public static final int custom_free_splashbutton=0x7f02001f;
        public static final int devider=0x7f020020;
        public static final int dialog_background=0x7f020021;
        public static final int diskdrive=0x7f020022;
        public static final int frag_bg=0x7f020023;
        public static final int hdd_phone=0x7f020024;
        public static final int hddsdcard=0x7f020025;
        public static final int ic_launcher=0x7f020026;
        public static final int icon=0x7f020027;
        public static final int light=0x7f020028;
        public static final int mycustomprogressbar=0x7f020029;
        public static final int play=0x7f02002a;
        public static final int push_icon=0x7f02002b;
        public static final int rounded_white=0x7f02002c;
        public static final int rounded_white2=0x7f02002d;
        public static final int sdcard=0x7f02002e;
        public static final int splash_background=0x7f02002f;
        public static final int splash_bg=0x7f020030;
        public static final int splash_logo=0x7f020031;
        public static final int splash_text=0x7f020032;
        public static final int splashbackj=0x7f020033;
        public static final int text=0x7f020034;
        public static final int title_defrag=0x7f020035;
        public static final int title_defragreport=0x7f020036;
        public static final int vertical_bar=0x7f020037;
        public static final int wubanner=0x7f020038;
    }
    public static final class id {
        public static final int TextView01=0x7f080014;
        public static final int TextView02=0x7f08001f;
        public static final int TextView04=0x7f080023;
        public static final int TextView07=0x7f08001c;
        public static final int TextView08=0x7f080020;
        public static final int adc_btn_quit=0x7f08000f;
        public static final int adc_btn_yes=0x7f08000e;
        public static final int adc_quit_text=0x7f08000d;
        public static final int btnClose=0x7f080029;
        public static final int btnDefragment=0x7f080026;
        public static final int btnRate=0x7f080028;
        public static final int btnShare=0x7f080027;
        public static final int btnSplashClose=0x7f080049;
        public static final int btnSplashFree=0x7f08004a;
        public static final int chkClearBrowsingData=0x7f080048;
        public static final int download=0x7f080009;
        public static final int emptyLabel=0x7f08000b;
        public static final int emptyProgress=0x7f08000a;
        public static final int featuredAppLayout=0x7f080002;
        public static final int featuredIconAppLayout=0x7f080000;
        public static final int featuredIconImage=0x7f080001;
        public static final int featuredImage=0x7f080004;
        public static final int featuredSlogan=0x7f080006;
        public static final int featuredTitle=0x7f080005;
        public static final int imageView=0x7f080010;
        public static final int imageView1=0x7f08002a;
        public static final int imageView2=0x7f080025;
        public static final int imageView3=0x7f080013;
        public static final int imgLogoHarddrive=0x7f080015;
        public static final int lnrAfter=0x7f080047;
        public static final int lnrBefore=0x7f080046;
        public static final int pie=0x7f08001d;
        public static final int progressBar1=0x7f080034;
        public static final int scrollView1=0x7f080012;
        public static final int slogan=0x7f080008;
        public static final int tableRow1=0x7f08001e;
        public static final int tableRow2=0x7f080022;
        public static final int tblRowPhoneMem=0x7f080038;
        public static final int tblRowSdCard=0x7f08003f;
        public static final int textView=0x7f080011;
        public static final int textView1=0x7f080016;
        public static final int textView10=0x7f08002c;
        public static final int textView11=0x7f08002f;
        public static final int textView12=0x7f080030;
        public static final int textView13=0x7f080031;
        public static final int textView14=0x7f080032;
        public static final int textView2=0x7f080017;
        public static final int textView3=0x7f080037;
        public static final int textView4=0x7f080019;
        public static final int textView5=0x7f080036;
        public static final int textView6=0x7f08001b;
        public static final int textView7=0x7f08002d;
        public static final int textView8=0x7f08002e;
        public static final int textView9=0x7f08002b;
        public static final int thumbnail=0x7f080007;
        public static final int title=0x7f080003;
        public static final int txtAvMem=0x7f080021;
        public static final int txtCheckForUpdates=0x7f080035;
        public static final int txtFargmentedFiles=0x7f080018;
        public static final int txtPMCapacity=0x7f08003c;
        public static final int txtPMFileSys=0x7f08003b;
        public static final int txtPMFrag=0x7f08003a;
        public static final int txtPMFreeSpace=0x7f08003d;
        public static final int txtPMPercFreeSpace=0x7f08003e;
        public static final int txtPhMem=0x7f080039;
        public static final int txtSDCapacity=0x7f080043;
        public static final int txtSDFileSys=0x7f080042;
        public static final int txtSDFrag=0x7f080041;
        public static final int txtSDFreeSpace=0x7f080044;
        public static final int txtSDMem=0x7f080040;
        public static final int txtSDPercFreeSpace=0x7f080045;
        public static final int txtStatus=0x7f080033;
        public static final int txtTotMem=0x7f080024;
        public static final int txtTotalFragments=0x7f08001a;
        public static final int webview=0x7f08000c;
    }
    public static final class layout {
        public static final int adc_featured_icon_view=0x7f030000;
        public static final int adc_featured_view=0x7f030001;
        public static final int adc_list_row=0x7f030002;
        public static final int adc_more_apps_listview=0x7f030003;
        public static final int adc_more_apps_webview=0x7f030004;
        public static final int adc_quit_dialog=0x7f030005;
        public static final int airpush_notify=0x7f030006;
        public static final int defrag_complete=0x7f030007;
        public static final int main=0x7f030008;
        public static final int splashscreen=0x7f030009;
    }
    public static final class raw {
        public static final int enlightened_sound=0x7f050000;
        public static final int json=0x7f050001;
    }
    public static final class string {
        public static final int app_name=0x7f070001;
        public static final int error_message_bad_url=0x7f07000a;
        public static final int error_message_file_not_found=0x7f07000b;
        public static final int error_message_general=0x7f07000c;
        public static final int hello=0x7f070000;
        public static final int no_thanks=0x7f07000e;
        public static final int progress_dialog_message_prefix_connecting=0x7f070007;
        public static final int progress_dialog_message_prefix_downloading=0x7f070006;
        public static final int progress_dialog_title_connecting=0x7f070005;
        public static final int progress_dialog_title_downloading=0x7f070004;
        public static final int rate=0x7f07000f;
        public static final int rate_title=0x7f070010;
        public static final int remind_later=0x7f07000d;
        public static final int share=0x7f070002;
        public static final int status_text_default=0x7f070003;
        public static final int user_message_download_canceled=0x7f070009;
        public static final int user_message_download_complete=0x7f070008;
    }
}
