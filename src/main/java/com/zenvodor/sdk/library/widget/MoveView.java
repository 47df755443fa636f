/*
 * Implements a draggable floating button whose window layout parameters are handed in through
 * setParams, with a three-entry menu on each side of it. The constructor inflates the layout by
 * resource name, and initView must run next to look up the child views and attach listeners; until
 * then every view field is null. A touch on the button either drags the window, rewriting mParams
 * and passing it to FloatWindowManager.updateWindow, or, when the finger moved less than 10 px,
 * toggles a menu. Which side the button is on and whether the menu is open live in move_zhuangtai
 * and move_zhuangtai_dian, saved to preferences after each move and release; the coordinate
 * mapping depends on the mode returned by AppUtil.getIsShowMoveView.
 */
package com.zenvodor.sdk.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvodor.sdk.library.dengluzhuce.fragment.SdkInit;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.TimerTask;

public class MoveView extends LinearLayout{
	
	/**
	 * Receives what=1 after a drag ends on the left half of the screen and what=0 after one ends
	 * on the right half; it is built with a reference to this view.
	 */
	Handler handler= new MoveViewHandler(this);
	
    /**
     * Loaded in initView with a linear interpolator and restarted on the button at every
     * ACTION_MOVE event.
     */
    private Animation rotaAnimation;
    
    private TimerTask mTimerTask;
    
	 /**
	  * Touch offset inside the button at ACTION_DOWN; updateViewPosition subtracts it from raw
	  * coordinates in the modes that measure from the left or top, so the point first touched
	  * stays under the finger.
	  */
	 private float xInView;
     public float yInView;
     /**
      * Raw screen position at ACTION_DOWN, compared on release with xInScreen and yInScreen to
      * tell a tap from a drag.
      */
     private float xDownInScreen;
     private float yDownInScreen;
     /**
      * Latest raw screen position, set on down and on every move; ACTION_UP does not refresh it,
      * so the release test uses the last move position.
      */
     private float xInScreen;
     public float yInScreen;
     
     View showLayout;
     TextView leftText, rightText;

     /**
      * Cached status bar height in pixels, shared by all instances; 0 means not read yet or the
      * read failed.
      */
     private static int statusBarHeight;

 	/**
 	 * Shared with FloatWindowManager; setParams must be called before the first drag, since
 	 * updateViewPosition writes x and y into this object.
 	 */
 	private WindowManager.LayoutParams mParams;
 	
	/**
	 * Menu open flag, 0 closed and 1 open, flipped on each tap and saved under
	 * "move_zhuangtai_dian"; neither constructor reads it back, so it starts at 0.
	 */
	int move_zhuangtai_dian;
	/**
	 * Side of the screen: 0 for the left half, 1 for the right, set during drags and read by the
	 * tap branch to choose which menu to show.
	 */
	private int move_zhuangtai;
	
 /**
  * Restores the saved side from preferences, keeping 0 if the read throws, then inflates the
  * layout named szxy_windows, resolved against the SDK init activity's package, directly into this
  * view; SdkInit.getSdkInitActivtiy() must return an activity here because its package name is
  * read.
  */
 public MoveView(Context context)
    {
        super(context);
        try {
        	 move_zhuangtai= PreferenceUtil.getInt(context, "move_zhuangtai");
        } catch (Exception e) {
        	e.printStackTrace();
        }
       this.context=context;
        
        LayoutInflater inflater =(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(AppUtil.getIdByName("szxy_windows", "layout", SdkInit
				.getSdkInitActivtiy().getPackageName(), SdkInit
				.getSdkInitActivtiy()), this);
     }

 /**
  * Constructor used for layout inflation; unlike the single-argument one it does not restore the
  * saved side, so move_zhuangtai starts at 0.
  */
 public MoveView(Context context, AttributeSet attrs)
 {
     super(context, attrs);
      this.context=context;
      
      LayoutInflater inflater =(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(AppUtil.getIdByName("szxy_windows", "layout", SdkInit
				.getSdkInitActivtiy().getPackageName(), SdkInit
				.getSdkInitActivtiy()), this);
  }
 
 
 
 private boolean flag;
 private RelativeLayout szxy_move_you_1;
 private ImageView szxy_move_you_1_ImageView;
 private TextView szxy_move_you_1_TextView;
 private RelativeLayout szxy_move_you_2;
 private ImageView szxy_move_you_2_ImageView;
 private TextView szxy_move_you_2_TextView;
 private RelativeLayout szxy_move_you_3;
 private ImageView szxy_move_you_3_ImageView;
 private TextView szxy_move_you_3_TextView;
 private RelativeLayout szxy_move_zuo_1;
 private ImageView szxy_move_zuo_1_ImageView;
 private TextView szxy_move_zuo_1_TextView;
 private RelativeLayout szxy_move_zuo_2;
 private ImageView szxy_move_zuo_2_ImageView;
 private TextView szxy_move_zuo_2_TextView;
 private RelativeLayout szxy_move_zuo_3;
 private ImageView szxy_move_zuo_3_ImageView;
 private TextView szxy_move_zuo_3_TextView;
    
 Context context;
 
 
 /**
  * Must run after construction and before any touch: it resolves every child view by resource
  * name, loads the rotation animation and wires listeners. The six menu entries share one
  * ItemTouchListener for their pressed look and each gets its own click listener, while the button
  * gets focus, click and touch listeners.
  */
 public void initView(){

     ItemTouchListener btnObject =new ItemTouchListener();
     
     rotaAnimation = AnimationUtils.loadAnimation(context, AppUtil
				.getIdByName("szxy_pj_loading_anim", "anim", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));
     LinearInterpolator lin = new LinearInterpolator();
     rotaAnimation.setInterpolator(lin);

     // showLayout and leftLayout are looked up with the same id, so both refer to one view.
     showLayout = findViewById(AppUtil
				.getIdByName("eefn_wm_l_layout", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));
     leftText = (TextView) findViewById(AppUtil.getIdByName("leftText", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     rightText = (TextView) findViewById(AppUtil.getIdByName("rightText", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     leftLayout = findViewById(AppUtil
				.getIdByName("eefn_wm_l_layout", "id", SdkInit
						.getSdkInitActivtiy().getPackageName(), SdkInit
						.getSdkInitActivtiy()));
     move = (ImageView) findViewById(AppUtil.getIdByName("move", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     move.setVisibility(View.VISIBLE);
     move_zuo = (LinearLayout) findViewById(AppUtil.getIdByName("move_zuo", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     move_you = (LinearLayout) findViewById(AppUtil.getIdByName("move_you", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     
     szxy_move_zuo_1=(RelativeLayout) findViewById(AppUtil.getIdByName("szxy_move_zuo_1", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_zuo_2=(RelativeLayout) findViewById(AppUtil.getIdByName("szxy_move_zuo_2", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_zuo_3=(RelativeLayout) findViewById(AppUtil.getIdByName("szxy_move_zuo_3", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     
     szxy_move_zuo_1_ImageView=(ImageView) findViewById(AppUtil.getIdByName("szxy_move_zuo_1_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_zuo_2_ImageView=(ImageView) findViewById(AppUtil.getIdByName("szxy_move_zuo_2_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_zuo_3_ImageView=(ImageView) findViewById(AppUtil.getIdByName("szxy_move_zuo_3_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     
     szxy_move_zuo_1_TextView=(TextView) findViewById(AppUtil.getIdByName("szxy_move_zuo_1_TextView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_zuo_2_TextView=(TextView) findViewById(AppUtil.getIdByName("szxy_move_zuo_2_TextView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_zuo_3_TextView=(TextView) findViewById(AppUtil.getIdByName("szxy_move_zuo_3_TextView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     
     // ItemTouchListener returns false, so a press still goes on to the click listener each entry
     // gets below.
     szxy_move_zuo_1.setOnTouchListener(btnObject);
     szxy_move_zuo_2.setOnTouchListener(btnObject);
     szxy_move_zuo_3.setOnTouchListener(btnObject);
     
     
     
     szxy_move_you_1=(RelativeLayout) findViewById(AppUtil.getIdByName("szxy_move_you_1", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_you_2=(RelativeLayout) findViewById(AppUtil.getIdByName("szxy_move_you_2", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_you_3=(RelativeLayout) findViewById(AppUtil.getIdByName("szxy_move_you_3", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     
     szxy_move_you_1_ImageView=(ImageView) findViewById(AppUtil.getIdByName("szxy_move_you_1_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_you_2_ImageView=(ImageView) findViewById(AppUtil.getIdByName("szxy_move_you_2_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_you_3_ImageView=(ImageView) findViewById(AppUtil.getIdByName("szxy_move_you_3_ImageView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     
     szxy_move_you_1_TextView=(TextView) findViewById(AppUtil.getIdByName("szxy_move_you_1_TextView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_you_2_TextView=(TextView) findViewById(AppUtil.getIdByName("szxy_move_you_2_TextView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     szxy_move_you_3_TextView=(TextView) findViewById(AppUtil.getIdByName("szxy_move_you_3_TextView", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
     

     szxy_move_you_1.setOnTouchListener(btnObject);
     szxy_move_you_2.setOnTouchListener(btnObject);
     szxy_move_you_3.setOnTouchListener(btnObject);
     
     
     
     // Each entry on either side has its own listener class, each built with this view.
     szxy_move_zuo_1.setOnClickListener(new MoveAccountClickListener(this));
     szxy_move_zuo_2.setOnClickListener(new MoveNoticeClickListener(this));
     szxy_move_zuo_3.setOnClickListener(new MoveServiceClickListener(this));
     
     
     
     
     szxy_move_you_1.setOnClickListener(new MoveAccountButtonListener(this));
     szxy_move_you_2.setOnClickListener(new MoveNoticeButtonListener(this));
     szxy_move_you_3.setOnClickListener(new MoveServiceButtonListener(this));
    
     move.setOnFocusChangeListener(new MoveFocusListener());
     // Lets the button hold focus in touch mode, which is what MoveFocusListener reacts to.
     move.setFocusableInTouchMode(true);
     move.setOnClickListener(new MoveResetClickListener(this));
     // This touch listener returns true for every event, so the view's own touch handling, and
     // with it the click listener just set, does not receive these touches.
     move.setOnTouchListener(new MoveTouchListener());
     


 }
 

 
 
 
 /**
  * Gives the six menu entries a pressed look: on ACTION_DOWN the entry shows its plain icon and
  * blue text, on ACTION_UP the icon with the _an suffix and white text. Matching zuo and you
  * entries use the same icons. ACTION_CANCEL and other actions leave the look unchanged.
  */
 class ItemTouchListener implements OnClickListener, OnTouchListener{

	@Override
	public void onClick(View view) {
		
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		
		
		
		  // The entry is found by comparing its id with ids resolved by name on every event; an id
		  // that matches none of the six changes nothing.
		  if(view.getId() ==AppUtil.getIdByName("szxy_move_you_1", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())){
			  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				  MoveView.this.szxy_move_you_1_ImageView.setImageResource(AppUtil.getIdByName("szxy_zhanghao_an", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_you_1_TextView.setTextColor(0xFFFFFFFF);
				 }
			  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				  Log.i("5555", "MotionEvent.ACTION_DOWN");
				  MoveView.this.szxy_move_you_1_ImageView.setImageResource(AppUtil.getIdByName("szxy_zhanghao", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_you_1_TextView.setTextColor(0xFF319FCD);
		        }
		  }else if(view.getId() ==AppUtil.getIdByName("szxy_move_you_2", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())){
			  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				  MoveView.this.szxy_move_you_2_ImageView.setImageResource(AppUtil.getIdByName("szxy_gonggao_an", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_you_2_TextView.setTextColor(0xFFFFFFFF);
				 }
			  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				  MoveView.this.szxy_move_you_2_ImageView.setImageResource(AppUtil.getIdByName("szxy_gonggao", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_you_2_TextView.setTextColor(0xFF319FCD);
		        }
		  }else if(view.getId() ==AppUtil.getIdByName("szxy_move_you_3", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())){
			  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				  MoveView.this.szxy_move_you_3_ImageView.setImageResource(AppUtil.getIdByName("szxy_kefu_an", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_you_3_TextView.setTextColor(0xFFFFFFFF);
				 }
			  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				  MoveView.this.szxy_move_you_3_ImageView.setImageResource(AppUtil.getIdByName("szxy_kefu", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_you_3_TextView.setTextColor(0xFF319FCD);
		        }
		  }else if(view.getId() ==AppUtil.getIdByName("szxy_move_zuo_1", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())){
			  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				  MoveView.this.szxy_move_zuo_1_ImageView.setImageResource(AppUtil.getIdByName("szxy_zhanghao_an", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_zuo_1_TextView.setTextColor(0xFFFFFFFF);
				 }
			  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				  Log.i("5555", "MotionEvent.ACTION_DOWN");
				  MoveView.this.szxy_move_zuo_1_ImageView.setImageResource(AppUtil.getIdByName("szxy_zhanghao", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_zuo_1_TextView.setTextColor(0xFF319FCD);
		        }
		  }else if(view.getId() ==AppUtil.getIdByName("szxy_move_zuo_2", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())){
			  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				  MoveView.this.szxy_move_zuo_2_ImageView.setImageResource(AppUtil.getIdByName("szxy_gonggao_an", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_zuo_2_TextView.setTextColor(0xFFFFFFFF);
				 }
			  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				  MoveView.this.szxy_move_zuo_2_ImageView.setImageResource(AppUtil.getIdByName("szxy_gonggao", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_zuo_2_TextView.setTextColor(0xFF319FCD);
		        }
		  }else if(view.getId() ==AppUtil.getIdByName("szxy_move_zuo_3", "id", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())){
			  if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				  MoveView.this.szxy_move_zuo_3_ImageView.setImageResource(AppUtil.getIdByName("szxy_kefu_an", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_zuo_3_TextView.setTextColor(0xFFFFFFFF);
				 }
			  if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				  MoveView.this.szxy_move_zuo_3_ImageView.setImageResource(AppUtil.getIdByName("szxy_kefu", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())); 
				  MoveView.this.szxy_move_zuo_3_TextView.setTextColor(0xFF319FCD);
		        }
		  }
		// Leaving the event unconsumed lets the entry's click listener still fire.
		return false;
	}
	 
 }
	/**
	 * On any focus change, gained or lost alike, slides the button half its width sideways and
	 * fades it to 50% over 2 s, with fill-after keeping that end state. The static
	 * isShowViewInitPosition picks the direction: 0 left, 1 right, and any other value, including
	 * the default -1, does nothing.
	 */
	class MoveFocusListener implements View.OnFocusChangeListener {
		public void onFocusChange(View v, boolean hasFocus) {
			if (isShowViewInitPosition == 0) {
				
				move.clearAnimation();
	    		AnimationSet animationset = new AnimationSet(true);
	    		animationset.setFillAfter(true);
	    		
	    		animationset.setDuration(2000);
	    		
	            // Example: getLeft 0 and width 120 move the icon from 0 to -60 px, so it ends 60
	            // px to the left.
	            TranslateAnimation position = new TranslateAnimation(move.getLeft(), move.getLeft()-move.getWidth()/2, 0, 0);
	            
	            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
	           
	            animationset.addAnimation(position);
	            animationset.addAnimation(alpha);
	            move.startAnimation(animationset);
	            
			}
			if (isShowViewInitPosition == 1) {
				
				move.clearAnimation();
	    		AnimationSet animationset = new AnimationSet(true);
	    		animationset.setFillAfter(true);
	    		
	    		animationset.setDuration(2000);
	            TranslateAnimation position = new TranslateAnimation(move.getLeft(), move.getLeft()+move.getWidth()/2, 0, 0);
	            
	            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
	           
	            animationset.addAnimation(position);
	            animationset.addAnimation(alpha);
	            move.startAnimation(animationset);
			}
		}
	}

	/**
	 * Handles both dragging and tapping of the button; it returns true for every action so it
	 * receives the whole gesture.
	 */
	class MoveTouchListener implements View.OnTouchListener {
		private boolean touchEnabled = true;
		
		private long lastClickTime = 0;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// getX and getY are relative to the button, getRawX and getRawY to the screen;
				// updateViewPosition needs both pairs.
				xInView = event.getX();
				yInView = event.getY();
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();

				break;
			case MotionEvent.ACTION_MOVE:
				// Every move event swaps in the move icon and restarts the rotation animation.
				move.setImageResource(AppUtil.getIdByName("szxy_icon_move", "mipmap", SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
				move.startAnimation(rotaAnimation);
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				// Remember which half of the screen the button is on while dragging
				if (xInScreen < FloatWindowManager.screenWidth / 2) {
					
					move_you.setVisibility(View.GONE);
					move_zuo.setVisibility(View.GONE);
					// Exactly half the width counts as the right side: with screenWidth 1080, x
					// 539 gives 0 and x 540 gives 1. Both menus are hidden on either side.
					move_zhuangtai=0;
				}else {
					move_you.setVisibility(View.GONE);
					move_zuo.setVisibility(View.GONE);
					move_zhuangtai=1;
				}
				// Follows the finger without snapping, updating the window on every move event.
				updateViewPosition(false);
				try {
					// Written on every move event; a failing write is only logged and the drag
					// goes on.
					PreferenceUtil.putInt(context, "move_zhuangtai_dian", move_zhuangtai_dian);
					PreferenceUtil.putInt(context, "move_zhuangtai", move_zhuangtai);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Less than 10px of movement counts as a tap that toggles the menu
				if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10 && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10) {
					// Example: down at (500, 800) and last move at (506, 795) give differences of
					// 6 and 5, both under 10, so this is a tap; a difference of 10 px or more on
					// either axis makes it a drag.
					FloatWindowManager.updateSize(true);
					
					// Closed menu: show the one for the current side and mark the menu open.
					if (move_zhuangtai_dian==0) {
						
						if (move_zhuangtai==0) {
				    		AnimationSet animationset = new AnimationSet(true);
				    		animationset.setFillAfter(true);
				    		
				    		animationset.setDuration(2000);
				            // From and to offsets are equal and alpha stays at 1, so with
				            // fill-after the icon is held at full opacity at a fixed offset of
				            // getLeft() px instead of the half-slid, faded look.
				            TranslateAnimation position = new TranslateAnimation(move.getLeft(), move.getLeft(), 0, 0);
				           
				            AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
				            
				            animationset.addAnimation(position);
				            animationset.addAnimation(alpha);
				            move.startAnimation(animationset);
				            move_zuo.setVisibility(View.GONE);
							move_you.setVisibility(View.VISIBLE);
						}else {
							
				    		// Zero translation and full opacity, kept by fill-after, replace any
				    		// slide and fade left by a focus change or an earlier close.
				    		move.clearAnimation();
				    		
				    		AnimationSet animationset = new AnimationSet(true);
				    		animationset.setFillAfter(true);
				    		
				    		animationset.setDuration(2000);
				    		TranslateAnimation position = new TranslateAnimation(0, 0, 0, 0);

				            
				            AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
				            
				            
				            animationset.addAnimation(position);
				            animationset.addAnimation(alpha);
				            move.startAnimation(animationset);
				            move_zuo.setVisibility(View.VISIBLE);
							move_you.setVisibility(View.GONE);
						}
				        move.setFocusableInTouchMode(true);
				
						// The next tap takes the close branch.
						move_zhuangtai_dian=1;
					}else {
						
						// Open menu: hide it and slide the icon half its width sideways while
						// fading it to 50%, as MoveFocusListener does.
						if (move_zhuangtai==0) {
							
				    		move.clearAnimation();
				    		AnimationSet animationset = new AnimationSet(true);
				    		animationset.setFillAfter(true);
				    		
				    		animationset.setDuration(2000);
				            TranslateAnimation position = new TranslateAnimation(move.getLeft(), move.getLeft()-move.getWidth()/2, 0, 0);
				           
				            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
				            
				            animationset.addAnimation(position);
				            animationset.addAnimation(alpha);
				            move.startAnimation(animationset);
				            move_you.setVisibility(View.GONE);
						}else {
							
				    		move.clearAnimation();
				    		AnimationSet animationset = new AnimationSet(true);
				    		animationset.setFillAfter(true);
				    		
				    		animationset.setDuration(2000);
				            // This right-side slide starts from 0 rather than getLeft(); with
				            // width 120 it ends 60 px to the right.
				            TranslateAnimation position = new TranslateAnimation(0, 0+move.getWidth()/2, 0, 0);
				           
				            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.5f);
				            
				            animationset.addAnimation(position);
				            animationset.addAnimation(alpha);
				            move.startAnimation(animationset);
				            // INVISIBLE rather than GONE, so move_zuo keeps its space in the
				            // layout.
				            move_zuo.setVisibility(View.INVISIBLE);
						}
						move.setFocusableInTouchMode(true);
						
						// The next tap takes the open branch.
						move_zhuangtai_dian=0;
					}

				} else {
					// End of a drag: snap to the edge and tell the handler which side
					
					updateViewPosition(true);

					// Modes 1 to 5 all send the same side message: what=1 when the release x is
					// left of the middle, 0 otherwise; any other mode sends nothing.
					// getIsShowMoveView is called again for each test.
					if (AppUtil.getIsShowMoveView(context) == 3 || AppUtil.getIsShowMoveView(context) == 2) {
						
					
					if (xInScreen < FloatWindowManager.screenWidth / 2) {
						
						Message msg=new Message();
						msg.what=1;
						handler.sendMessage(msg);
					}else {
						Message msg=new Message();
						msg.what=0;
						handler.sendMessage(msg);
					}
					}
					if (AppUtil.getIsShowMoveView(context) == 1 || AppUtil.getIsShowMoveView(context) == 4) {
						if (xInScreen < FloatWindowManager.screenWidth / 2) {
						
							Message msg=new Message();
							msg.what=1;
							handler.sendMessage(msg);
						}else {
							Message msg=new Message();
							msg.what=0;
							handler.sendMessage(msg);
						}
					}
					
					if (AppUtil.getIsShowMoveView(context) == 5) {
						if (xInScreen < FloatWindowManager.screenWidth / 2) {
						
							Message msg=new Message();
							msg.what=1;
							handler.sendMessage(msg);
						}else {
							Message msg=new Message();
							msg.what=0;
							handler.sendMessage(msg);
						}
					}
					
				}
				// Saved after both a tap and a drag, so the stored flag and side match the state
				// this release left.
				try {
					PreferenceUtil.putInt(context, "move_zhuangtai_dian", move_zhuangtai_dian);
					PreferenceUtil.putInt(context, "move_zhuangtai", move_zhuangtai);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// Consuming every action keeps the later move and up events of the gesture coming to
			// this listener.
			return true;
		}


	}

    /**
     * The draggable button and the two side menus, all assigned in initView.
     */
    ImageView move;

    LinearLayout move_zuo;
	LinearLayout move_you;

    /**
     * Moves the floating window to the current touch position, optionally snapping it to a screen edge.
     */
    public void updateViewPosition(boolean snapToEdge) {

    	// Each mode measures the window position from a different corner. Example, 1080 x 1920
    	// screen, finger at (300, 1000), touch offset (40, 30): mode 4 gives (260, 970), mode 3
    	// gives (780, 970), mode 2 gives (780, 920), mode 1 gives (260, 920) and mode 5 gives
    	// (260, 10). Any other mode leaves mParams as it was.
    	if (AppUtil.getIsShowMoveView(context) == 3) {
    		mParams.x = (int) (DeviceInfo.getScreenWidth(context) - xInScreen);
    		mParams.y = (int) (yInScreen - yInView);
		} 
    	if (AppUtil.getIsShowMoveView(context) == 4) {
    		mParams.x = (int) (xInScreen - xInView);
    		mParams.y = (int) (yInScreen - yInView);
		} 
    	if (AppUtil.getIsShowMoveView(context) == 2) {
    		mParams.x = (int) (DeviceInfo.getScreenWidth(context) - xInScreen);
    		mParams.y = (int) (DeviceInfo.getScreenHeight(context) - yInScreen);
		}
    	if (AppUtil.getIsShowMoveView(context) == 1) {
    		mParams.x = (int) (xInScreen - xInView);
    		mParams.y = (int) (DeviceInfo.getScreenHeight(context) - yInScreen);
		}
    	
    	if (AppUtil.getIsShowMoveView(context) == 5) {
    		mParams.x = (int) (xInScreen - xInView);
    		mParams.y = (int) (yInScreen - yInView-DeviceInfo.getScreenHeight(context)/2);
		}
    	// Snapping compares against FloatWindowManager.screenWidth, while the position above uses
    	// DeviceInfo.getScreenWidth.
    	if (snapToEdge) {
    		if (AppUtil.getIsShowMoveView(context) == 2) {
    			
    			// Modes 2 and 3 measure x from the right, so with width 1080 a release at x 700
    			// snaps to 0 and one at x 300 snaps to 1080. A release exactly at the midpoint
    			// matches neither test and keeps the unsnapped x.
    			if ( xInScreen> FloatWindowManager.screenWidth / 2) {
        			mParams.x = 0;
        		}else if (xInScreen< FloatWindowManager.screenWidth / 2) {
        			mParams.x = FloatWindowManager.screenWidth;
        		}
			}   
    		
    		if (AppUtil.getIsShowMoveView(context) == 3) {
    			
    			if ( xInScreen> FloatWindowManager.screenWidth / 2) {
        			mParams.x = 0;
        		}else if (xInScreen< FloatWindowManager.screenWidth / 2) {
        			mParams.x = FloatWindowManager.screenWidth;
        		}
			}
			
			// Modes 1, 4 and 5 measure x from the left: a release at x 300 of 1080 snaps to 0, one
			// at x 700 to 1080, and the exact midpoint again keeps its x.
			if (AppUtil.getIsShowMoveView(context) == 4) {
				if ( xInScreen< FloatWindowManager.screenWidth / 2) {
        			mParams.x = 0;
        		}else if (xInScreen> FloatWindowManager.screenWidth / 2) {
        			mParams.x = FloatWindowManager.screenWidth;
        		}
			}
			
			if (AppUtil.getIsShowMoveView(context) == 1) {
				if ( xInScreen< FloatWindowManager.screenWidth / 2) {
        			mParams.x = 0;
        		}else if (xInScreen> FloatWindowManager.screenWidth / 2) {
        			mParams.x = FloatWindowManager.screenWidth;
        		}
			}
			if (AppUtil.getIsShowMoveView(context) == 5) {
				if ( xInScreen< FloatWindowManager.screenWidth / 2) {
        			mParams.x = 0;
        		}
				if ( xInScreen> FloatWindowManager.screenWidth / 2) {
        			mParams.x = FloatWindowManager.screenWidth;
        		}
			}
		}
        // Called in every case, including modes outside 1 to 5 where mParams was not changed.
        FloatWindowManager.updateWindow(mParams);
    }

    /**
     * Keeps the reference itself, so later position updates write into the caller's object; must
     * be called before the first drag.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }
 
  
    /**
     * Looks up the platform's internal status_bar_height dimension id by reflection and converts
     * it to pixels, caching the result in the static field. If the lookup throws, the stack trace
     * is printed and 0 is returned; since 0 also marks "not read yet", the lookup runs again on
     * the next call.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    View leftLayout;
    
    /**
     * Static, so every MoveView shares it; selects the MoveFocusListener slide direction (0 left,
     * 1 right) and starts at -1, which turns that animation off.
     */
    static int isShowViewInitPosition=-1;
    
    /**
     * Only stores the value; it takes effect at the next focus change and starts no animation
     * itself.
     */
    public static void setShowViewInitPositionAnimation(int wizhi){
    	isShowViewInitPosition=wizhi;
    }
    
    
    public static int getShowViewInitPositionAnimation(){
    	return isShowViewInitPosition;
    }
  

    
}
