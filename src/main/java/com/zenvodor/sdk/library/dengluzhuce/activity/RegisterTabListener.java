/*
 * Maps callback results to tabs of the held ZongActivity: "1" opens registration, "2" quick
 * registration and "3" password reset.
 */
package com.zenvodor.sdk.library.dengluzhuce.activity;

import com.zenvodor.sdk.library.callback.ResultCallback;

//根据回调结果切换注册相关页面
class RegisterTabListener implements ResultCallback {
	  final ZongActivity activity;  
	  
	    RegisterTabListener(ZongActivity activity){  
	        this.activity=activity;  
	    }  
	    @Override  
	    public void onResult(String result) {  
	        	//注册
		if (result.equals("1")) {
			activity.setTabSelection("mRegisterNewFragment");
			
		//快速注册
		} else if (result.equals("2")) {
			activity.setTabSelection("mRegisterQuickFragment");

			
		//重置密码
		} else if (result.equals("3")) {
			activity.setTabSelection("mForgetPasswordFragment");


		}
	    } 
	
}
