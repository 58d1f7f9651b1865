package com.prinerio.coderedigo;

   public final class R {
	public static final class attr {
		}
	public static final class drawable {
		public static final int bg1=0x7f020000;
		public static final int coderedigo=0x7f020001;
		public static final int cr=0x7f020002;
		public static final int datamlogo=0x7f020003;
		public static final int drawer_shadow=0x7f020004;
		public static final int headerbar=0x7f020005;
		public static final int ic_drawer=0x7f020006;
		public static final int ic_launcher=0x7f020007;
		public static final int icon=0x7f020008;
		public static final int lcslogo=0x7f020009;
		public static final int lmslogo=0x7f02000a;
		public static final int redigo_logo=0x7f02000b;
		}
	public static final class layout {
		public static final int activity_ip1_android_client_spinner=0x7f030000;
		public static final int control=0x7f030001;
		public static final int dropdown=0x7f030002;
		public static final int fileexplorer=0x7f030003;
		public static final int listview_item=0x7f030004;
		public static final int loginactivity=0x7f030005;
		public static final int main=0x7f030006;
		public static final int row=0x7f030007;
		public static final int simple_list_item_single_choice=0x7f030008;
		public static final int simple_spinner_item=0x7f030009;
		public static final int simple_spinner_item_listview=0x7f03000a;
		public static final int webview_video=0x7f03000b;
		}
	public static final class id {
		public static final int background=0x7f060002;
		public static final int camerapreview=0x7f06000c;
		public static final int cancelpicture=0x7f060003;
		public static final int img1=0x7f060007;
		public static final int listviewTarget=0x7f060006;
		public static final int main_content=0x7f060010;
		public static final int my_spinner=0x7f060000;
		public static final int password=0x7f060009;
		public static final int path=0x7f060005;
		public static final int prompt=0x7f06000b;
		public static final int rowtext=0x7f06000d;
		public static final int spinnerTarget=0x7f06000e;
		public static final int submitButton=0x7f06000a;
		public static final int takepicture=0x7f060004;
		public static final int target_view=0x7f060012;
		public static final int text1=0x7f06000f;
		public static final int user_selection=0x7f060001;
		public static final int username=0x7f060008;
		public static final int webView1=0x7f060011;
		}
	public static final class string {
		public static final int Login=0x7f040012;
		public static final int Login_title_text=0x7f040002;
		public static final int Password_text=0x7f040004;
		public static final int Start_demo=0x7f04000c;
		public static final int User_name_text=0x7f040003;
		public static final int app_name=0x7f040000;
		public static final int cancel_text=0x7f040006;
		public static final int clear_text=0x7f040005;
		public static final int drawer_close=0x7f04000e;
		public static final int drawer_open=0x7f04000d;
		public static final int hello_world=0x7f04000f;
		public static final int menu_settings=0x7f040001;
		public static final int ok_text=0x7f040007;
		public static final int password=0x7f040011;
		public static final int title_activity_ip1_android_client_app_parser=0x7f040008;
		public static final int title_activity_ip1_android_client_spinner=0x7f040009;
		public static final int title_activity_svg_main=0x7f04000b;
		public static final int title_activity_widget_parser=0x7f04000a;
		public static final int username=0x7f040010;
		}
	public static final class style {
		public static final int AppBaseTheme=0x7f050000;
		public static final int AppTheme=0x7f050001;
		public static final int WindowTitleBackground=0x7f050002;
		public static final int customTheme=0x7f050003;
		}
		public static final class styleable {
		public static final int[] SvgDrawable=new int[]{0x010100af,0x01010119,0x0101011a,0x0101011b,0x0101011c};	
		public static final int[] SvgImageView=new int[]{0x01010119};   
   public static final int SvgDrawable_android_gravity=0x00000000;
   public static final int SvgDrawable_android_src=0x00000001;
   public static final int SvgDrawable_android_antialias=0x00000002;
   public static final int SvgDrawable_android_filter=0x00000003;
   public static final int SvgDrawable_android_dither=0x00000004;
   public static final int SvgImageView_android_src=0x00000000;
		}				
   
		}
