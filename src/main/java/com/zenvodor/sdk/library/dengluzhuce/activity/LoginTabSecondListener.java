/*
 * Switches the held ZongActivity to the login tab when the callback delivers the result "1"; any
 * other result leaves the current tab unchanged.
 */
package com.zenvodor.sdk.library.dengluzhuce.activity;

import com.zenvodor.sdk.library.callback.ResultCallback;

//根据回调结果切换到登录页面
class LoginTabSecondListener implements ResultCallback {
	  final ZongActivity activity;  
	  
	    LoginTabSecondListener(ZongActivity activity){  
	        this.activity=activity;  
	    }  

	    @Override  
	    public void onResult(String result) {  
	    	//登录
				if (result.equals("1")) {
					activity.setTabSelection("mLogin_new_Fragment");
				}
	    }
	    
}
