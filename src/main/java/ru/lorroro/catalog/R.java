package ru.lorroro.catalog;

public final class R {
    public static final class anim {
        public static final int animation_sample=0x7f040000;
    }
    public static final class attr {
        public static final int caption=0x7f010000;
        public static final int inputType=0x7f010001;
        public static final int minValue=0x7f010005;
        public static final int maxValue=0x7f010006;
        public static final int defaultValue=0x7f010007;
        public static final int text=0x7f010002;
        public static final int image=0x7f010003;
        public static final int compassColor=0x7f010004;
    }
    public static final class color {
        public static final int blue2=0x7f070001;
        public static final int background=0x7f070000;
        public static final int gray1=0x7f070002;
        public static final int gray2=0x7f070003;
        public static final int gray3=0x7f070004;
        public static final int gray4=0x7f070005;
        public static final int red1=0x7f070007;
        public static final int green=0x7f070006;
        public static final int dark=0x7f070009;
        public static final int blue=0x7f070008;
        public static final int main=0x7f07000e;
        public static final int transparent=0x7f07000a;
        public static final int white_color=0x7f07000b;
        public static final int gray_color=0x7f07000c;
        public static final int colors=0x7f07000d;
    }
    public static final class drawable {
        public static final int button_color_gradient_1=0x7f020006;
        public static final int button_color_gradient_2=0x7f020007;
        public static final int button_color_gradient_3=0x7f020008;
        public static final int button_color_gradient_4=0x7f020009;
        public static final int button_color_gradient_5=0x7f02000a;
        public static final int about=0x7f020000;
        public static final int add_car_head=0x7f020001;
        public static final int add_fillup_head=0x7f020002;
        public static final int add_oil_head=0x7f020003;
        public static final int add_service_head=0x7f020004;
        public static final int back_exit=0x7f020005;
        public static final int calibrate=0x7f02000b;
        public static final int camera_video=0x7f02000c;
        public static final int car_view=0x7f02000d;
        public static final int car_view_large=0x7f02000e;
        public static final int checkout=0x7f02000f;
        public static final int door=0x7f020010;
        public static final int exit=0x7f020011;
        public static final int gps_disable=0x7f020012;
        public static final int gps_enable=0x7f020013;
        public static final int i1=0x7f020014;
        public static final int i1_large=0x7f020015;
        public static final int i2=0x7f020016;
        public static final int i2_large=0x7f020017;
        public static final int i3=0x7f020018;
        public static final int i3_large=0x7f020019;
        public static final int i4=0x7f02001a;
        public static final int i4_large=0x7f02001b;
        public static final int i5=0x7f02001c;
        public static final int i5_large=0x7f02001d;
        public static final int i6=0x7f02001e;
        public static final int i6_large=0x7f02001f;
        public static final int ic_launcher=0x7f020020;
        public static final int ic_med=0x7f020021;
        public static final int ic_rush=0x7f020022;
        public static final int ic_spy=0x7f020023;
        public static final int icon=0x7f020024;
        public static final int imgb_cancel=0x7f020025;
        public static final int imgb_ok=0x7f020026;
        public static final int last_3month=0x7f020027;
        public static final int last_month=0x7f020028;
        public static final int main_menu_button_gradient=0x7f020029;
        public static final int main_menu_button_gradient_dark=0x7f02002a;
        public static final int phone=0x7f02002b;
        public static final int pitch=0x7f02002c;
        public static final int razd=0x7f02002d;
        public static final int record=0x7f02002e;
        public static final int reset=0x7f02002f;
        public static final int roll=0x7f020030;
        public static final int settings=0x7f020031;
        public static final int telephone=0x7f020032;
    }
    public static final class id {
        public static final int aboutIcon=0x7f0a0006;
        public static final int aboutHeader=0x7f0a0007;
        public static final int aboutMessage=0x7f0a0008;
        public static final int text=0x7f0a000a;
        public static final int title=0x7f0a0009;
        public static final int btnExit=0x7f0a0035;
        public static final int btn_goto=0x7f0a000b;
        public static final int btnAdd=0x7f0a000c;
        public static final int btnCancel=0x7f0a000e;
        public static final int add_rec_txt_head=0x7f0a000d;
        public static final int carName=0x7f0a000f;
        public static final int carManufacturer=0x7f0a0010;
        public static final int carModel=0x7f0a0011;
        public static final int carReleaseDate=0x7f0a0012;
        public static final int carPurchaseData=0x7f0a0013;
        public static final int carEngineCapacity=0x7f0a0014;
        public static final int carCost=0x7f0a0015;
        public static final int carColor=0x7f0a0016;
        public static final int carVin=0x7f0a0017;
        public static final int carBodyType=0x7f0a0018;
        public static final int carOdometer=0x7f0a0019;
        public static final int add_rec_car=0x7f0a001a;
        public static final int add_rec_station=0x7f0a001b;
        public static final int add_rec_datetime=0x7f0a001c;
        public static final int add_rec_liters=0x7f0a001d;
        public static final int add_rec_full_cost=0x7f0a001e;
        public static final int add_rec_odometer=0x7f0a001f;
        public static final int add_rec_mark=0x7f0a0020;
        public static final int add_rec_service=0x7f0a0021;
        public static final int add_rec_work=0x7f0a0022;
        public static final int btn_camera_app=0x7f0a0023;
        public static final int btn_inclinometer_app=0x7f0a0024;
        public static final int btn_costs_app=0x7f0a0025;
        public static final int btn_catalog=0x7f0a0026;
        public static final int btn_exit=0x7f0a0027;
        public static final int relativeLayout1=0x7f0a0028;
        public static final int camcorder_preview=0x7f0a0029;
        public static final int txtSpeed=0x7f0a002a;
        public static final int relativeLayout3=0x7f0a002c;
        public static final int txtTime=0x7f0a002b;
        public static final int btnRecord=0x7f0a002d;
        public static final int relativeLayout2=0x7f0a0031;
        public static final int txtCoord=0x7f0a0030;
        public static final int btnSetting=0x7f0a002f;
        public static final int btnFile=0x7f0a002e;
        public static final int imgGpsState=0x7f0a0032;
        public static final int txtGpsState=0x7f0a0033;
        public static final int txtSatellites=0x7f0a0034;
        public static final int btnCalibrate=0x7f0a0001;
        public static final int btnReset=0x7f0a0000;
        public static final int btns=0x7f0a0005;
        public static final int compass=0x7f0a0003;
        public static final int roll=0x7f0a0002;
        public static final int pitch=0x7f0a0004;
        public static final int view_cars_root=0x7f0a0036;
        public static final int btnAddNewCar=0x7f0a0038;
        public static final int carListView=0x7f0a0037;
        public static final int btnCars=0x7f0a0042;
        public static final int btnFilling=0x7f0a0043;
        public static final int btnOil=0x7f0a0044;
        public static final int btnService=0x7f0a0045;
        public static final int btnRecords=0x7f0a0046;
        public static final int btnCosts=0x7f0a0047;
        public static final int btnHelp=0x7f0a0048;
        public static final int btnTemp=0x7f0a0069;
        public static final int btnSaved=0x7f0a006a;
        public static final int textView1=0x7f0a0068;
        public static final int etwcEditText=0x7f0a0067;
        public static final int etwcCaption=0x7f0a0066;
        public static final int dpwcCaption=0x7f0a004d;
        public static final int dpwcButton=0x7f0a004e;
        public static final int rlSeek=0x7f0a004f;
        public static final int seekBar1=0x7f0a0050;
        public static final int txtValue=0x7f0a0051;
        public static final int btnOk=0x7f0a0052;
        public static final int current_value=0x7f0a0053;
        public static final int seek_bar=0x7f0a0054;
        public static final int min_value=0x7f0a0055;
        public static final int max_value=0x7f0a0056;
        public static final int editFormLinearLayout=0x7f0a0057;
        public static final int edit_car_Cancelbutton=0x7f0a005a;
        public static final int edit_car_OKbutton=0x7f0a0059;
        public static final int edit_car_buttons_lay=0x7f0a0058;
        public static final int edit_record_Cancelbutton=0x7f0a005d;
        public static final int edit_record_OKbutton=0x7f0a005c;
        public static final int edit_record_buttons_lay=0x7f0a005b;
        public static final int edit_record_station=0x7f0a005f;
        public static final int edit_record_brand=0x7f0a0060;
        public static final int edit_record_car=0x7f0a005e;
        public static final int edit_record_datetime=0x7f0a0061;
        public static final int edit_record_work=0x7f0a0062;
        public static final int edit_record_liters=0x7f0a0063;
        public static final int edit_record_full_cost=0x7f0a0064;
        public static final int edit_record_odometer=0x7f0a0065;
        public static final int lstFilelist=0x7f0a006b;
        public static final int help=0x7f0a006c;
        public static final int txtName=0x7f0a006d;
        public static final int txtDate=0x7f0a006e;
        public static final int view_rec_txw_datetime=0x7f0a006f;
        public static final int view_rec_txw_cost=0x7f0a0070;
        public static final int view_rec_l=0x7f0a0071;
        public static final int view_rec_txw_liters=0x7f0a0072;
        public static final int view_rec_txw_odometer=0x7f0a0073;
        public static final int view_rec_img_type=0x7f0a0074;
        public static final int view_root_records=0x7f0a0075;
        public static final int view_records_error=0x7f0a0076;
        public static final int view_records_lw=0x7f0a0077;
        public static final int color_btn=0x7f0a0078;
        public static final int toggleAlarm=0x7f0a0079;
        public static final int warnLevel=0x7f0a007a;
        public static final int dangerLevel=0x7f0a007b;
        public static final int sensitivitySeekBar=0x7f0a007c;
        public static final int stats_back_btn=0x7f0a0080;
        public static final int stat_spnCar=0x7f0a0081;
        public static final int stats_widget_full=0x7f0a0082;
        public static final int stats_widget_fuel=0x7f0a0083;
        public static final int stats_widget_service=0x7f0a0084;
        public static final int stats_widget_cost1km=0x7f0a0085;
        public static final int stats_item_root=0x7f0a0086;
        public static final int stats_item_text=0x7f0a0087;
        public static final int stats_widget_head=0x7f0a0088;
        public static final int stats_widget_last_month=0x7f0a0089;
        public static final int stats_widget_last_3month=0x7f0a008a;
        public static final int view_car_name=0x7f0a008d;
        public static final int view_car_maker=0x7f0a008e;
        public static final int view_car_model=0x7f0a008f;
        public static final int view_car_date=0x7f0a0090;
        public static final int view_car_date_buy=0x7f0a0091;
        public static final int view_car_engine=0x7f0a0092;
        public static final int view_car_price=0x7f0a0093;
        public static final int view_car_color=0x7f0a0094;
        public static final int view_car_vin=0x7f0a0095;
        public static final int view_car_bodystyle=0x7f0a0096;
        public static final int view_car_start_odometer=0x7f0a0097;
        public static final int view_record_car=0x7f0a0098;
        public static final int view_record_station=0x7f0a0099;
        public static final int view_record_brand=0x7f0a009a;
        public static final int view_record_datetime=0x7f0a009b;
        public static final int view_record_work=0x7f0a009d;
        public static final int view_record_liters=0x7f0a009c;
        public static final int view_record_full_cost=0x7f0a009e;
        public static final int view_record_odometer=0x7f0a009f;
        public static final int carListItem=0x7f0a0039;
        public static final int spinner_city=0x7f0a003a;
        public static final int txt_companies=0x7f0a003b;
        public static final int txt_actions=0x7f0a003c;
        public static final int txt_favorites=0x7f0a003d;
        public static final int address=0x7f0a003e;
        public static final int site=0x7f0a003f;
        public static final int phone=0x7f0a0040;
        public static final int btn_favorite=0x7f0a0041;
        public static final int ddDatePicker=0x7f0a0049;
        public static final int ddBtnOk=0x7f0a004a;
        public static final int ddBtnReset=0x7f0a004b;
        public static final int ddBtnCancel=0x7f0a004c;
        public static final int swlLabel=0x7f0a007e;
        public static final int swlSpinner=0x7f0a007f;
        public static final int btnDefaults=0x7f0a007d;
        public static final int tvwlLabel=0x7f0a008b;
        public static final int tvwlText=0x7f0a008c;
        public static final int itemAuto=0x7f0a00a0;
        public static final int itemSettings=0x7f0a00a1;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int action=0x7f030001;
        public static final int actions=0x7f030002;
        public static final int add_car=0x7f030003;
        public static final int add_filling=0x7f030004;
        public static final int add_oil_change=0x7f030005;
        public static final int add_service=0x7f030006;
        public static final int app_choice=0x7f030007;
        public static final int camcorder_preview=0x7f030008;
        public static final int car_list=0x7f030009;
        public static final int car_list_item=0x7f03000a;
        public static final int catalog_main=0x7f03000b;
        public static final int categories=0x7f03000c;
        public static final int companies=0x7f03000d;
        public static final int company=0x7f03000e;
        public static final int cost_main=0x7f03000f;
        public static final int date_dialog=0x7f030010;
        public static final int date_picker_with_label=0x7f030011;
        public static final int dialog=0x7f030012;
        public static final int dialog_slider=0x7f030013;
        public static final int edit=0x7f030014;
        public static final int edit_dialog_car=0x7f030015;
        public static final int edit_one_record=0x7f030016;
        public static final int edit_text_with_label=0x7f030017;
        public static final int favorite_list=0x7f030018;
        public static final int file_list=0x7f030019;
        public static final int help=0x7f03001a;
        public static final int item_file=0x7f03001b;
        public static final int main=0x7f03001c;
        public static final int record_item=0x7f03001d;
        public static final int record_list=0x7f03001e;
        public static final int row_item=0x7f03001f;
        public static final int settings=0x7f030020;
        public static final int spinner_with_label=0x7f030021;
        public static final int statistics=0x7f030022;
        public static final int stats_item=0x7f030023;
        public static final int stats_widget=0x7f030024;
        public static final int text_view_with_label=0x7f030025;
        public static final int view_car=0x7f030026;
        public static final int view_one_record=0x7f030027;
    }
    public static final class menu {
        public static final int menu=0x7f0b0000;
    }
    public static final class raw {
        public static final int danger=0x7f060000;
        public static final int warning=0x7f060001;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int choose_city=0x7f080001;
        public static final int companies=0x7f080002;
        public static final int actions=0x7f080003;
        public static final int favorites=0x7f080014;
        public static final int no_city_chosen=0x7f080004;
        public static final int please_choose_city=0x7f080008;
        public static final int yes=0x7f080006;
        public static final int no=0x7f080007;
        public static final int first_time_db_downloading_dialog=0x7f080005;
        public static final int ok=0x7f080009;
        public static final int connecting_server=0x7f08000a;
        public static final int server_connection_error=0x7f08000b;
        public static final int no_network_connection=0x7f08000c;
        public static final int download_update=0x7f08000d;
        public static final int checking_for_updates=0x7f08000e;
        public static final int go_to_company=0x7f080010;
        public static final int categories=0x7f08000f;
        public static final int company=0x7f080011;
        public static final int add_to_favorites=0x7f080012;
        public static final int remove_from_favorites=0x7f080013;
        public static final int labelModel=0x7f080015;
        public static final int labelReleaseDate=0x7f080016;
        public static final int labelPurchaseDate=0x7f080017;
        public static final int labelEngineCapacity=0x7f080018;
        public static final int labelCost=0x7f080019;
        public static final int labelColor=0x7f08001a;
        public static final int labelBodyType=0x7f08001b;
        public static final int labelOdometer=0x7f08001c;
        public static final int labelName=0x7f08001d;
        public static final int labelCarName=0x7f08001e;
        public static final int labelManufacturer=0x7f08001f;
        public static final int labelStation=0x7f080020;
        public static final int labelFillingDate=0x7f080021;
        public static final int labelLiters=0x7f080022;
        public static final int labelFullCost=0x7f080023;
        public static final int labelOilBrand=0x7f080024;
        public static final int labelOilChangeDate=0x7f080025;
        public static final int labelServiceCenter=0x7f080026;
        public static final int labelDate=0x7f080027;
        public static final int labelWork=0x7f080028;
        public static final int menuAbout=0x7f080029;
        public static final int menuOptions=0x7f08002a;
        public static final int menuHelp=0x7f08002b;
        public static final int menuExit=0x7f08002c;
        public static final int menuBack=0x7f08002d;
        public static final int areYouSure=0x7f080032;
        public static final int warningNoCar=0x7f080030;
        public static final int noRecords=0x7f080031;
        public static final int addNewCar=0x7f08002e;
        public static final int enterDate=0x7f08002f;
        public static final int cancel=0x7f080033;
        public static final int delete=0x7f080036;
        public static final int edit=0x7f080034;
        public static final int back=0x7f080035;
        public static final int now=0x7f080037;
        public static final int recordsView=0x7f080038;
        public static final int requiredFields=0x7f080039;
        public static final int editRecord=0x7f08003a;
        public static final int costs=0x7f08003b;
        public static final int service=0x7f08003d;
        public static final int fuel=0x7f08003c;
        public static final int oneKilometerCost=0x7f08003e;
        public static final int rub=0x7f08003f;
        public static final int l=0x7f080040;
        public static final int helpMessage=0x7f080041;
        public static final int startRec=0x7f080043;
        public static final int StopRec=0x7f080044;
        public static final int RecordingVideo=0x7f080042;
        public static final int Files=0x7f080045;
        public static final int cameraBusy=0x7f080047;
        public static final int timeFormat=0x7f080046;
        public static final int no_display=0x7f080049;
        public static final int display=0x7f080048;
        public static final int display_speed_to_monitor=0x7f08004a;
        public static final int display_time_to_monitor=0x7f08004b;
        public static final int display_coord_to_display=0x7f08004c;
        public static final int Yes=0x7f08004d;
        public static final int No=0x7f08004e;
        public static final int yes_record=0x7f08004f;
        public static final int no_record=0x7f080050;
        public static final int gps_disable=0x7f080052;
        public static final int gps_enable=0x7f080053;
        public static final int error_record=0x7f080054;
        public static final int recodring_sound=0x7f080051;
        public static final int start_record=0x7f080055;
        public static final int stop_record=0x7f080056;
        public static final int video_encoder=0x7f080057;
        public static final int quality_video=0x7f080058;
        public static final int quality_size_video=0x7f080059;
        public static final int changeSettingCamera=0x7f08005a;
        public static final int Setting=0x7f08005e;
        public static final int TimeRecord=0x7f08005f;
        public static final int kmh=0x7f080060;
        public static final int registrator=0x7f080061;
        public static final int lorroro_spy=0x7f080062;
        public static final int lorroro=0x7f080063;
        public static final int sd_cart_not_found=0x7f08005d;
        public static final int Exit=0x7f08005b;
        public static final int wantExit=0x7f08005c;
        public static final int video_save=0x7f080066;
        public static final int file_moved=0x7f080065;
        public static final int rush=0x7f080064;
        public static final int temp_video=0x7f080067;
        public static final int about=0x7f080068;
        public static final int about_info=0x7f080069;
        public static final int roll=0x7f08006a;
        public static final int pitch=0x7f08006b;
        public static final int compass=0x7f08006c;
        public static final int auto=0x7f08006d;
        public static final int settings=0x7f08006e;
        public static final int reset=0x7f08006f;
        public static final int save=0x7f080070;
        public static final int setup_header=0x7f080071;
        public static final int setup_msg=0x7f080072;
        public static final int reset_header=0x7f080073;
        public static final int reset_msg=0x7f080074;
        public static final int about_header=0x7f080075;
        public static final int about_msg=0x7f080076;
        public static final int settings_warning=0x7f080077;
    }
    public static final class style {
        public static final int titles=0x7f090000;
        public static final int text=0x7f090001;
        public static final int small_button_text=0x7f090002;
        public static final int Background=0x7f090004;
        public static final int TextGreen=0x7f090003;
        public static final int mainTableRow=0x7f090005;
        public static final int mainTableRowItem=0x7f090006;
        public static final int mainTableRowItemImg=0x7f090007;
        public static final int add_btn_ok=0x7f090008;
        public static final int add_btn_cancel=0x7f090009;
        public static final int add_btn_ok_90=0x7f09000a;
        public static final int add_btn_cancel_90=0x7f09000b;
        public static final int add_head=0x7f09000c;
        public static final int head_item=0x7f09000d;
        public static final int buttons=0x7f09000e;
        public static final int head=0x7f09000f;
        public static final int topLL=0x7f090010;
        public static final int bottomLL=0x7f090011;
        public static final int shadow_text=0x7f090012;
        public static final int shadow_text_dark=0x7f090013;
        public static final int black_theme=0x7f090014;
        public static final int white_theme=0x7f090015;
        public static final int SignesDialog=0x7f090016;
        public static final int SignesDialogTitle=0x7f090017;
        public static final int Theme_Transparent=0x7f09001b;
        public static final int image_logo_style=0x7f090018;
        public static final int caption_text_style=0x7f090019;
        public static final int button_search_style=0x7f09001a;
        public static final int buttonCam=0x7f09001c;
        public static final int default_theme=0x7f09001d;
    }
    public static final class xml {
        public static final int pref_common=0x7f050000;
        public static final int pref_format=0x7f050001;
        public static final int pref_video=0x7f050002;
        public static final int preference=0x7f050003;
        public static final int prefs=0x7f050004;
    }
    public static final class styleable {
        /** Attributes that can be used with a WidgetWithCaption.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #WidgetWithCaption_caption ru.lorroro.catalog:caption}</code></td><td></td></tr>
           <tr><td><code>{@link #WidgetWithCaption_inputType ru.lorroro.catalog:inputType}</code></td><td></td></tr>
           </table>
           @see #WidgetWithCaption_caption
           @see #WidgetWithCaption_inputType
         */
        public static final int[] WidgetWithCaption={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link ru.lorroro.catalog.R.attr#caption}
          attribute's value can be found in the {@link #WidgetWithCaption} array.


          <p>Use with {@link android.content.res.TypedArray#getString},
          {@link android.content.res.TypedArray#getText}, {@link android.content.res.TypedArray#getBoolean},
          {@link android.content.res.TypedArray#getColor},
          {@link android.content.res.TypedArray#getDrawable},
          {@link android.content.res.TypedArray#getInt}, etc.<p>This corresponds to the global attribute
          resource symbol {@link ru.lorroro.catalog.R.attr#caption}.
          @attr name ru.lorroro.catalog:caption
        */
        public static final int WidgetWithCaption_caption=0;
        /**
          <p>This symbol is the offset where the {@link ru.lorroro.catalog.R.attr#inputType}
          attribute's value can be found in the {@link #WidgetWithCaption} array.


          <p>Use with {@link android.content.res.TypedArray#getString},
          {@link android.content.res.TypedArray#getText}, {@link android.content.res.TypedArray#getBoolean},
          {@link android.content.res.TypedArray#getColor},
          {@link android.content.res.TypedArray#getDrawable},
          {@link android.content.res.TypedArray#getInt}, etc.<p>This corresponds to the global attribute
          resource symbol {@link ru.lorroro.catalog.R.attr#inputType}.
          @attr name ru.lorroro.catalog:inputType
        */
        public static final int WidgetWithCaption_inputType=1;
        /** Attributes that can be used with a com_mnm_seekbarpreference_SeekBarPreference.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_mnm_seekbarpreference_SeekBarPreference_defaultValue ru.lorroro.catalog:defaultValue}</code></td><td></td></tr>
           <tr><td><code>{@link #com_mnm_seekbarpreference_SeekBarPreference_maxValue ru.lorroro.catalog:maxValue}</code></td><td></td></tr>
           <tr><td><code>{@link #com_mnm_seekbarpreference_SeekBarPreference_minValue ru.lorroro.catalog:minValue}</code></td><td></td></tr>
           </table>
           @see #com_mnm_seekbarpreference_SeekBarPreference_defaultValue
           @see #com_mnm_seekbarpreference_SeekBarPreference_maxValue
           @see #com_mnm_seekbarpreference_SeekBarPreference_minValue
         */
        public static final int[] com_mnm_seekbarpreference_SeekBarPreference={
            0x7f010005, 0x7f010006, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link ru.lorroro.catalog.R.attr#defaultValue}
          attribute's value can be found in the {@link #com_mnm_seekbarpreference_SeekBarPreference} array.


          <p>Use with {@link android.content.res.TypedArray#getString},
          {@link android.content.res.TypedArray#getText}, {@link android.content.res.TypedArray#getBoolean},
          {@link android.content.res.TypedArray#getColor},
          {@link android.content.res.TypedArray#getDrawable},
          {@link android.content.res.TypedArray#getInt}, etc.<p>This corresponds to the global attribute
          resource symbol {@link ru.lorroro.catalog.R.attr#defaultValue}.
          @attr name ru.lorroro.catalog:defaultValue
        */
        public static final int com_mnm_seekbarpreference_SeekBarPreference_defaultValue=2;
        /**
          <p>This symbol is the offset where the {@link ru.lorroro.catalog.R.attr#maxValue}
          attribute's value can be found in the {@link #com_mnm_seekbarpreference_SeekBarPreference} array.


          <p>Use with {@link android.content.res.TypedArray#getString},
          {@link android.content.res.TypedArray#getText}, {@link android.content.res.TypedArray#getBoolean},
          {@link android.content.res.TypedArray#getColor},
          {@link android.content.res.TypedArray#getDrawable},
          {@link android.content.res.TypedArray#getInt}, etc.<p>This corresponds to the global attribute
          resource symbol {@link ru.lorroro.catalog.R.attr#maxValue}.
          @attr name ru.lorroro.catalog:maxValue
        */
        public static final int com_mnm_seekbarpreference_SeekBarPreference_maxValue=1;
        /**
          <p>This symbol is the offset where the {@link ru.lorroro.catalog.R.attr#minValue}
          attribute's value can be found in the {@link #com_mnm_seekbarpreference_SeekBarPreference} array.


          <p>Use with {@link android.content.res.TypedArray#getString},
          {@link android.content.res.TypedArray#getText}, {@link android.content.res.TypedArray#getBoolean},
          {@link android.content.res.TypedArray#getColor},
          {@link android.content.res.TypedArray#getDrawable},
          {@link android.content.res.TypedArray#getInt}, etc.<p>This corresponds to the global attribute
          resource symbol {@link ru.lorroro.catalog.R.attr#minValue}.
          @attr name ru.lorroro.catalog:minValue
        */
        public static final int com_mnm_seekbarpreference_SeekBarPreference_minValue=0;
    }
}
