/*
 * Hosts the SDK's account, payment, settings and floating-menu screens in one window, sized and
 * placed for each screen type. On each resume the "leixing" intent extra picks a branch that
 * scales the window from the display metrics and then calls setTabSelection. setTabSelection hides
 * every cached fragment and adds or shows the requested one inside the layout's "content"
 * container. The label of the fragment last shown is kept in weizhi. weizhi drives back-key
 * handling and the screen restored on the "login1" path, and it is saved and restored with
 * instance state. Two static callbacks must be set before launch so setTabSelection can hand them
 * to the login, register, payment and account fragments.
 */
package com.zenvodor.sdk.library.dengluzhuce.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.dengluzhuce.fragment.AccountFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.ForgetPasswordFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.HelpFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.LoginAccountFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.LoginFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.Login_new_Fragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.NoticeFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.PayWebFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.PayWeb_new_Fragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.RegisterFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.RegisterNewFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.RegisterQuickFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.SdkInit;
import com.zenvodor.sdk.library.dengluzhuce.fragment.ServiceFragment;
import com.zenvodor.sdk.library.dengluzhuce.fragment.SettingFragment;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.MoveView;

/**
 * 判断横竖屏设置参数
 */
public class ZongActivity extends FragmentActivity {
	/**
	 * Frame from the inflated layout whose id, "content", is also the container every fragment is
	 * added to.
	 */
	private FrameLayout content;
	/*【登录】*/
	private LoginFragment mLoginFragment;
	/**
	 * Built anew by huidiao on every onResume and given a RegisterTabListener; setTabSelection
	 * never adds it to a transaction.
	 */
	private LoginAccountFragment mLoginAccountFragment;
	private Login_new_Fragment mLogin_new_Fragment;
	private PayWeb_new_Fragment mPayWeb_new_Fragment;
	/*【注册】*/
	private RegisterFragment mRegisterFragment;
	private RegisterQuickFragment mRegisterQuickFragment;
	private RegisterNewFragment mRegisterNewFragment;
	private ForgetPasswordFragment mForgetPasswordFragment;
	private HelpFragment mHelpFragment;
	private PayWebFragment mPayWebFragment;
	private SettingFragment mSettingFragment;
	private AccountFragment mAccountFragment;
	private ServiceFragment mServiceFragment;
	private NoticeFragment mNoticeFragment;
	/*【fragment管理：依赖：FragmentActivity】*/
	private FragmentManager fragmentManager;
	private MoveView mMoveView;
	/**
	 * Screen type read from the launching intent; the fubiao types are replaced by a value stored
	 * in preferences before branching.
	 */
	private String leixing;
    private String move_id;
	/**
	 * Holds the case label of the fragment most recently chosen in setTabSelection, or an empty
	 * string before the first choice; onResume and onKeyDown compare it against those same labels,
	 * so a renamed label must change in all three places.
	 */
	private String weizhi="";//记录fragment调用的地址
	/**
	 * Static, so it outlives any one instance of this activity; it must be set through
	 * setSdkResultCallBack before the activity is shown, since setTabSelection passes it on to
	 * fragments through their static setters.
	 */
	private static  SdkResultCallBack sdkResultCallBack;
	/**
	 * Given only to AccountFragment; set through yidong_setSdkResultCallBack.
	 */
	private static  SdkResultCallBack backToGameLoginCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);
		// Resources are looked up by name in the host activity's package at runtime rather than
		// through generated ids; window features have to be requested before this call, which is
		// why the title is removed first.
		setContentView(AppUtil.getIdByName("szxy_activity_zong", "layout", SdkInit
				.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		content = (FrameLayout) findViewById(AppUtil.getIdByName("content",
				"id", SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()));
		mMoveView=new MoveView(SdkInit.getSdkInitActivtiy());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, not only on create, so a configuration change that re-runs
		// onResume picks up the same type; the intent must carry "leixing", since a null value
		// makes the equals calls throw.
		leixing=getIntent().getStringExtra("leixing");

        // The three floating-menu types are replaced by the stored "move_id" value, so the
        // "fubiao_" branches further down run only when that stored value is itself one of these
        // strings.
        if (leixing.equals("fubiao_account")||leixing.equals("fubiao_notice")||leixing.equals("fubiao_service")){
            move_id= PreferenceUtil.getString(SdkInit.getSdkInitActivtiy(),"move_id");
            leixing=move_id;
        }
		/** 获取用户窗口对象 */
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Raw display size in pixels; these values are rescaled by orientation below before the
		// size tables use them.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		//横竖屏判断
		// Orientation is read from the SDK host activity, not from this window. An undefined
		// orientation keeps the raw pixel sizes.
		int orientation = SdkInit.getSdkInitActivtiy().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			width = metric.widthPixels * 9 / 10;
			// Example: a 1920x1080 landscape display gives width 1920*9/10 = 1728 and height
			// 1080*12/9 = 1440; multiplying before dividing keeps the integer truncation small.
			height = metric.heightPixels * 12 / 9;

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			// Width and height come from the opposite axes here, so a 1080x1920 portrait display
			// also gives 1728 by 1440, and both orientations fall into the same size-table rows.
			width = metric.heightPixels * 9 / 10;
			height = metric.widthPixels * 12 / 9;


		}

		// Fetched on every resume; setTabSelection opens each transaction from it, so it has to be
		// set before any branch below chooses a fragment.
		fragmentManager = getSupportFragmentManager();
		// Each branch below sets the window's LayoutParams, applies them, centres or left-aligns
		// the window, and ends by choosing a fragment; a type matching no branch leaves the window
		// size alone and shows no new fragment.
		if (leixing.equals("login1")) {
			//根据屏幕高度设置登陆窗口大小
			if (height>=1440&&width>=2400) {
				// Rows run from the largest thresholds down and the first match wins; the final
				// else catches sizes below the 160 by 140 row.
				lp.height= (int) (height*0.55);
				lp.width=(int) (width*0.55);
				
			}else if (height>=1080&&width>=1920) {
				lp.height= (int) (height*0.6);
				lp.width=(int) (width*0.55);
				
			}else if (height>=1080&&width>=1770) {
				lp.height= (int) (height*0.62);
				lp.width=(int) (width*0.55);
			}else if (height>=1080&&width>=1690) {
				// The 1728 by 1440 example lands in this row: the wider width tests fail and 1728
				// >= 1690, so height becomes (int)(1440*0.54) = 777 and width (int)(1728*0.55) =
				// 950.
				lp.height= (int) (height*0.54);
				lp.width=(int) (width*0.55);
			}else if (height>=1080&&width>=1600) {
				lp.height= (int) (height*0.54);
				lp.width=(int) (width*0.55);
			}else if (height>=720&&width>=1200) {
				lp.height=(int) (height*0.62);
				lp.width=(int) (width*0.6);
			}else if (height>=720&&width>=1000) {
				lp.height=(int) (height*0.54);
				lp.width=(int) (width*0.6);
			}else if (height>=700&&width>=900) {
				lp.height=(int) (height*0.58);
				lp.width=(int) (width*0.6);
			}else if (height>=500&&width>=900) {
				lp.height=(int) (height*0.55);
				lp.width=(int) (width*0.5);
			}else if (height>=470&&width>=790) {
				lp.height=(int) (height*0.7);
				lp.width=(int) (width*0.6);
			}else if (height>=160&&width>=140) {
				lp.height=(int) (height*0.7);
				lp.width=(int) (width*0.7);
			}else {
				lp.height=(int) (height*0.62);
				lp.width=(int) (width*0.6);
			}


			// The computed size takes effect only once the attributes are set back on the window.
			getWindow().setAttributes(lp);
			//设置显示位置
			getWindow().setGravity(Gravity.CENTER);

			// On the login path the screen named in weizhi is shown again, so a resume after
			// opening register or forgot-password returns to that screen; with weizhi empty the
			// new login screen is shown, and any other saved label, such as a pay or notice one,
			// chooses nothing.
			if (weizhi.equals("mRegisterNewFragment")) {
				setTabSelection("mRegisterNewFragment");
			}else if (weizhi.equals("mRegisterQuickFragment")) {
				setTabSelection("mRegisterQuickFragment");
			}else if (weizhi.equals("mLogin_new_Fragment")) {
				setTabSelection("mLogin_new_Fragment");
			}else if (weizhi.equals("mForgetPasswordFragment")) {
				setTabSelection("mForgetPasswordFragment");
			}else if (weizhi.equals("mRegisterFragment")) {
				setTabSelection("mRegisterFragment");
			}else if (weizhi.equals("mLoginFragment")) {
				setTabSelection("mLoginFragment");
			}else if (weizhi.equals("mLoginAccountFragment")) {
				setTabSelection("mLoginAccountFragment");
			}else if (weizhi.equals("")) {
				setTabSelection("mLogin_new_Fragment");
			}

		}else if (leixing.equals("register_go")) {
			lp.height= (int) (height*0.73);
			lp.width=(int) (width*0.6);


			//根据屏幕高度设置注册窗口大小
			if (height>=1440&&width>=2400) {
				// Same threshold order as the login table, with mostly taller ratios for the
				// register screen.
				lp.height= (int) (height*0.62);
				lp.width=(int) (width*0.55);
			}else if (height>=1080&&width>=1920) {
				lp.height= (int) (height*0.7);
				lp.width=(int) (width*0.55);
			}else if (height>=1080&&width>=1770) {
				lp.height= (int) (height*0.7);
				lp.width=(int) (width*0.55);
			}else if (height>=1080&&width>=1690) {
				lp.height= (int) (height*0.61);
				lp.width=(int) (width*0.55);
			}else if (height>=1080&&width>=1600) {
				lp.height= (int) (height*0.62);
				lp.width=(int) (width*0.55);
			}else if (height>=720&&width>=1200) {
				lp.height=(int) (height*0.7);
				lp.width=(int) (width*0.6);
			}else if (height>=720&&width>=1000) {
				lp.height=(int) (height*0.62);
				lp.width=(int) (width*0.6);
			}else if (height>=700&&width>=900) {
				lp.height=(int) (height*0.66);
				lp.width=(int) (width*0.62);
			}else if (height>=500&&width>=900) {
				lp.height=(int) (height*0.64);
				lp.width=(int) (width*0.5);
			}else if (height>=470&&width>=790) {
				lp.height=(int) (height*0.79);
				lp.width=(int) (width*0.6);
			}else if (height>=160&&width>=140) {
				lp.height=(int) (height*0.8);
				lp.width=(int) (width*0.7);
			}else {
				lp.height=(int) (height*0.7);
				lp.width=(int) (width*0.6);
			}
			getWindow().setAttributes(lp);
            //设置显示位置
				getWindow().setGravity(Gravity.CENTER);

            // The register path always shows RegisterFragment, whatever weizhi holds.
            setTabSelection("mRegisterFragment");

		}else if (leixing.equals("help")) {

			setTabSelection("mHelpFragment");
		}else if (leixing.equals("pay")) {

			// AppUtil.getStype picks the sizing: 2 and 0 each size the window, while any other
			// value leaves its size unchanged and only chooses the payment fragment.
			if (2 == AppUtil.getStype(this)) {
				//根据屏幕高度设置支付窗口大小
				if (height>=1440&&width>=2400) {
					lp.height= (int) (height*0.55);
					lp.width=(int) (width*0.55);
				}else if (height>=1080&&width>=1920) {
					lp.height= (int) (height*0.6);
					lp.width=(int) (width*0.55);
				}else if (height>=1080&&width>=1770) {
					lp.height= (int) (height*0.62);
					lp.width=(int) (width*0.55);
				}else if (height>=1080&&width>=1690) {
					lp.height= (int) (height*0.54);
					lp.width=(int) (width*0.55);
				}else if (height>=1080&&width>=1600) {
					lp.height= (int) (height*0.54);
					lp.width=(int) (width*0.55);
				}else if (height>=720&&width>=1200) {
					lp.height=(int) (height*0.62);
					lp.width=(int) (width*0.6);
				}else if (height>=720&&width>=1000) {
					lp.height=(int) (height*0.54);
					lp.width=(int) (width*0.6);
				}else if (height>=700&&width>=900) {
					lp.height=(int) (height*0.58);
					lp.width=(int) (width*0.6);
				}else if (height>=500&&width>=900) {
					lp.height=(int) (height*0.55);
					lp.width=(int) (width*0.5);
				}else if (height>=470&&width>=790) {
					lp.height=(int) (height*0.7);
					lp.width=(int) (width*0.6);
				}else if (height>=160&&width>=140) {
					lp.height=(int) (height*0.7);
					lp.width=(int) (width*0.7);
				}else {
					lp.height=(int) (height*0.62);
					lp.width=(int) (width*0.6);
				}
				// Both branches below set height and width, so on this path the orientation check
				// decides the size that is applied.
				if (DeviceInfo.isPortrait(this)) {
					lp.height= (int) (height*0.6);
					lp.width=(int) (width*0.55);

					if (height==854&&width==480) {
						lp.height= (int) (height*0.6);
						lp.width=(int) (width*0.55);
					}
				}else {
					lp.height= (int) (height*0.6);
					lp.width=(int) (width*0.9);

					if (height==480&&width==854) {
						lp.height= (int) (height*0.6);
						lp.width=(int) (width*0.9);
					}
				}
				getWindow().setAttributes(lp);
	            //设置显示位置
					getWindow().setGravity(Gravity.CENTER);
			

			} else if (AppUtil.getStype(this) == 0) {

				//根据屏幕高度设置支付窗口大小
				if (DeviceInfo.isPortrait(this)) {
					// For stype 0 the size depends only on orientation: a portrait window takes
					// 85% of the scaled height and half of the scaled width.
					lp.height= (int) (height*0.85);
					lp.width=(int) (width*0.5);

					if (height==854&&width==480) {
						lp.height= (int) (height*0.85);
						lp.width=(int) (width*0.5);
					}
				}else {
					lp.height= (int) (height*0.6);
					lp.width=(int) (width*0.7);

					if (height==480&&width==854) {
						lp.height= (int) (height*0.6);
						lp.width=(int) (width*0.7);
					}
				}
				getWindow().setAttributes(lp);
		        //设置显示位置
				getWindow().setGravity(Gravity.CENTER);

			}

			// Reached for every stype value, so the payment fragment is chosen even when no size
			// was set.
			setTabSelection("mPayWebFragment");

		}else if (leixing.equals("setting")) {
			//隐藏状态栏
			WindowManager.LayoutParams fullscreenParams = getWindow().getAttributes();
			// Adds the fullscreen flag to hide the status bar before the settings window is sized.
			fullscreenParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(fullscreenParams);
			//获取当前屏幕大小
			Display d = this.getWindowManager().getDefaultDisplay(); 
				// Unlike the other branches, orientation here is read from this activity and the
				// size from the unscaled display, so the panel fills the full height and 90% or
				// 60% of the width.
				if( this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){//竖屏 
					lp.height=d.getHeight(); 
					lp.width=(int) (d.getWidth()*0.9); 
				} 
				if( this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){//横屏 
					lp.height=d.getHeight(); 
					lp.width=(int) (d.getWidth()*0.6); 
				}
			
			// The settings panel is then docked to the left edge rather than centred.
			getWindow().setAttributes(lp);
	           //设置显示位置
			getWindow().setGravity(Gravity.LEFT);

			setTabSelection("mSettingFragment");


		}else if (leixing.equals("fubiao_account")) {

				// Portrait and landscape share the 57% height; the 854 by 480 checks apply only
				// when the scaled sizes equal those exact numbers.
				if (DeviceInfo.isPortrait(this)) {
					lp.height= (int) (height*0.57);
					lp.width=(int) (width*0.55);

					if (height==854&&width==480) {
						lp.height= (int) (height*0.74);
						lp.width=(int) (width*0.57);
					}
				}else {
					lp.height= (int) (height*0.57);
					lp.width=(int) (width*0.6);

					if (height==480&&width==854) {
						lp.height= (int) (height*0.57);
						lp.width=(int) (width*0.9);
					}
				}
				getWindow().setAttributes(lp);
	            //设置显示位置
					getWindow().setGravity(Gravity.CENTER);

			// Shown with the back-to-game callback set; a back press on this screen finishes the
			// activity.
			setTabSelection("mAccountFragment");

		}else if (leixing.equals("fubiao_notice")) {

			if (DeviceInfo.isPortrait(this)) {
				lp.height= (int) (height*0.6);
				lp.width=(int) (width*0.55);

				if (height==854&&width==480) {
					lp.height= (int) (height*0.6);
					lp.width=(int) (width*0.55);
				}
			}else {
				lp.height= (int) (height*0.6);
				lp.width=(int) (width*0.6);

				if (height==480&&width==854) {
					lp.height= (int) (height*0.6);
					lp.width=(int) (width*0.9);
				}
			}
			getWindow().setAttributes(lp);
            //设置显示位置
				getWindow().setGravity(Gravity.CENTER);

			setTabSelection("mNoticeFragment");

		}else if (leixing.equals("fubiao_service")) {

			if (DeviceInfo.isPortrait(this)) {
				lp.height= (int) (height*0.47);
				lp.width=(int) (width*0.55);

				if (height==854&&width==480) {
					lp.height= (int) (height*0.47);
					lp.width=(int) (width*0.55);
				}
			}else {
				lp.height= (int) (height*0.45);
				lp.width=(int) (width*0.6);

				if (height==480&&width==854) {
					lp.height= (int) (height*0.45);
					lp.width=(int) (width*0.55);
				}
			}
			getWindow().setAttributes(lp);
            //设置显示位置
				getWindow().setGravity(Gravity.CENTER);

			setTabSelection("mServiceFragment");

		}
		// Runs after the chosen fragment's transaction is committed, on every resume, including
		// those started by onConfigurationChanged.
		huidiao();
	}

	/**
	 * Creates a fresh LoginAccountFragment and registers a RegisterTabListener on it, replacing
	 * whatever instance the field held; because the field is then non-null, hideFragments includes
	 * it in later transactions.
	 */
	private void huidiao() {
		// 新建账号登录fragment并注册监听器
		mLoginAccountFragment = new LoginAccountFragment();
			mLoginAccountFragment
					.sendMessage(new RegisterTabListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            要显示的fragment的名称。
	 */
	final void setTabSelection(String index) {
		// 每次选中之前先清楚掉上次的选中状态
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every cached fragment first leaves only the chosen one visible after the commit.
		hideFragments(transaction);
		// Each case records its own label in weizhi, then either creates the fragment and adds it
		// to the "content" container the first time or shows the cached instance; a label not
		// listed gets only the hide step.
		switch (index) {

		case "mRegisterNewFragment":
			// Static setter, so the callback is refreshed on each selection and reaches the
			// fragment even when it is first created in this case.
			RegisterNewFragment.setSdkResultCallBack(sdkResultCallBack);
			weizhi="mRegisterNewFragment";

			if (mRegisterNewFragment == null) {
				mRegisterNewFragment = new RegisterNewFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mRegisterNewFragment);
			} else {
				
				transaction.show(mRegisterNewFragment);
			}
			// A new LoginTabListener is handed over on every selection, not only when the fragment
			// is first created.
			mRegisterNewFragment
					.sendMessage(new LoginTabListener(this));
		break;

		case "mAccountFragment":
			// For account, only the back-to-game callback is passed.
			AccountFragment.setBackToGameLoginCallBack(backToGameLoginCallBack);
			weizhi="mAccountFragment";

			if (mAccountFragment == null) {
				mAccountFragment = new AccountFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mAccountFragment);
			} else {
				
				transaction.show(mAccountFragment);
			}
		break;

		case "mNoticeFragment":
			weizhi="mNoticeFragment";

			if (mNoticeFragment == null) {
				mNoticeFragment = new NoticeFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mNoticeFragment);
			} else {
				
				transaction.show(mNoticeFragment);
			}
		break;
		case "mRegisterQuickFragment":
			RegisterQuickFragment.setSdkResultCallBack(sdkResultCallBack);
			weizhi="mRegisterQuickFragment";

			if (mRegisterQuickFragment == null) {
				mRegisterQuickFragment = new RegisterQuickFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mRegisterQuickFragment);
			} else {
				
				transaction.show(mRegisterQuickFragment);
			}
			// Uses LoginTabAltListener, unlike the register case above, which uses
			// LoginTabListener.
			mRegisterQuickFragment
					.sendMessage(new LoginTabAltListener(this));
		break;
		case "mRegisterFragment":
			weizhi="mRegisterFragment";

			if (mRegisterFragment == null) {
				mRegisterFragment = new RegisterFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mRegisterFragment);
			} else {
				
				transaction.show(mRegisterFragment);
			}
		break;
		case "mServiceFragment":
			weizhi="mServiceFragment";

			if (mServiceFragment == null) {
				mServiceFragment = new ServiceFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mServiceFragment);
			} else {

				transaction.show(mServiceFragment);
			}
		break;
		case "mHelpFragment":
			weizhi="mHelpFragment";

			if (mHelpFragment == null) {
				mHelpFragment = new HelpFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mHelpFragment);
			} else {
				
				transaction.show(mHelpFragment);
			}
		break;
		case "mSettingFragment":
			weizhi="mSettingFragment";

			if (mSettingFragment == null) {
				mSettingFragment = new SettingFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mSettingFragment);
			} else {
				
				transaction.show(mSettingFragment);
			}
		break;
		case "mPayWebFragment":
			// The payment fragment receives sdkResultCallBack through its own setter name.
			PayWebFragment.setGamePayInfoCallBack(sdkResultCallBack);
			weizhi="mPayWebFragment";

			if (mPayWebFragment == null) {
				mPayWebFragment = new PayWebFragment();
				//添加到fragment的容器

				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mPayWebFragment);
			} else {
				
				transaction.show(mPayWebFragment);
			}

		break;
		case "mLogin_new_Fragment":
			weizhi="mLogin_new_Fragment";
			Login_new_Fragment.setSdkResultCallBack(sdkResultCallBack);
			if (mLogin_new_Fragment == null) {
				mLogin_new_Fragment = new Login_new_Fragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mLogin_new_Fragment);
			} else {
				
				transaction.show(mLogin_new_Fragment);
			}
		break;
		case "mForgetPasswordFragment":
			weizhi="mForgetPasswordFragment";
			// When the stored "to_ForgetPasswordFragment" flag is "1", a new instance is added
			// even if one exists; the old one was already hidden by hideFragments in this same
			// transaction, and the flag is reset to "0" so the next selection reuses the new
			// instance.
			if(PreferenceUtil.getString(SdkInit.getSdkInitActivtiy(), "to_ForgetPasswordFragment")!=null&&PreferenceUtil.getString(SdkInit.getSdkInitActivtiy(), "to_ForgetPasswordFragment").equals("1")){
				mForgetPasswordFragment = new ForgetPasswordFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mForgetPasswordFragment);
				PreferenceUtil.putString(SdkInit.getSdkInitActivtiy(), "to_ForgetPasswordFragment", "0");
			} else if (mForgetPasswordFragment == null) {
				mForgetPasswordFragment = new ForgetPasswordFragment();
				//添加到fragment的容器
				transaction.add(AppUtil.getIdByName("content", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy()), mForgetPasswordFragment);
			} else {
				
				transaction.show(mForgetPasswordFragment);
			}
			// Runs for all three branches, so the current instance always gets a
			// LoginTabSecondListener.
			mForgetPasswordFragment
					.sendMessage(new LoginTabSecondListener(this));
			break;
		}
		// commitAllowingStateLoss does not throw when called after the state has been saved; the
		// fragment change may be lost if the activity is then recreated from saved state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each cached fragment field is checked here, so a new fragment field must be added both
		// to this list and to setTabSelection, or it stays visible under the next screen.
		if (mRegisterFragment != null) {
			transaction.hide(mRegisterFragment);
		}
		if (mLoginFragment != null) {
			transaction.hide(mLoginFragment);
		}
		if (mLogin_new_Fragment != null) {
			transaction.hide(mLogin_new_Fragment);
		}
		if (mPayWeb_new_Fragment != null) {
			transaction.hide(mPayWeb_new_Fragment);
		}
		if (mRegisterNewFragment != null) {
			transaction.hide(mRegisterNewFragment);
		}
		if (mRegisterQuickFragment != null) {
			transaction.hide(mRegisterQuickFragment);
		}
		if (mLoginAccountFragment != null) {
			transaction.hide(mLoginAccountFragment);
		}
		if (mHelpFragment != null) {
			transaction.hide(mHelpFragment);
		}
		if (mPayWebFragment != null) {
			transaction.hide(mPayWebFragment);
		}
		if (mSettingFragment != null) {
			transaction.hide(mSettingFragment);
		}
		if (mAccountFragment != null) {
			transaction.hide(mAccountFragment);
		}
		if (mServiceFragment != null) {
			transaction.hide(mServiceFragment);
		}
		if (mNoticeFragment != null) {
			transaction.hide(mNoticeFragment);
		}
		if (mForgetPasswordFragment != null) {
			transaction.hide(mForgetPasswordFragment);
		}
	}


	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Log.i("5555", "onSaveInstanceState");
		// Only weizhi is stored; the cached fragment fields are not, so after recreation they
		// start as null.
		savedInstanceState.putString("weizhi", weizhi);
		
	}
	

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
			// Restores the label so the "login1" branch in the next onResume can show the same
			// screen again.
			weizhi=savedInstanceState.getString("weizhi");
		
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// result starts false, but every back-key press sets it to true below.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Register, quick register and forgot password return to the new login screen; login
			// and payment ignore back; account, notice and service finish the activity; any other
			// label only consumes the key.
			if (weizhi.equals("mRegisterNewFragment")) {
				Log.i("5555", "weizhi.equalsmRegisterNewFragment="+weizhi);
				setTabSelection("mLogin_new_Fragment");
				weizhi="mLogin_new_Fragment";
			}else if(weizhi.equals("mRegisterQuickFragment")){
				setTabSelection("mLogin_new_Fragment");
				weizhi="mLogin_new_Fragment";
			}
			else if (weizhi.equals("mLogin_new_Fragment")) {
				// 登录页面屏蔽返回键
			}else if (weizhi.equals("mPayWebFragment")) {
				// 支付页面屏蔽返回键
			} else if (weizhi.equals("mAccountFragment")) {
				finish();
			} else if (weizhi.equals("mNoticeFragment")) {
				finish();
			} else if (weizhi.equals("mServiceFragment")) {
				finish();
			}else if (weizhi.equals("mForgetPasswordFragment")) {
				setTabSelection("mLogin_new_Fragment");
				weizhi="mLogin_new_Fragment";
			}
			else {
				result = true;// 加这句话，如果时其他Fragment界面

			}
			result = true;
		} else {
			// Keys other than a back press go to the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Must be called before the activity starts; the value is handed to the login, register and
	 * payment fragments in setTabSelection.
	 */
	public static void setSdkResultCallBack(SdkResultCallBack callBack){
		sdkResultCallBack=callBack;
	}

	/**
	 * Supplies the callback later given to AccountFragment.
	 */
	public static void yidong_setSdkResultCallBack(SdkResultCallBack callBack){
		backToGameLoginCallBack =callBack;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-runs the whole resume path, so the window is resized for the new configuration and
		// the current fragment is selected again; huidiao also builds a new LoginAccountFragment
		// each time.
		onResume();
	}
}
