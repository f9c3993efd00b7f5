/*
 * Activity that inherits the pause and resume tracking from BaseActivity and shows load_fragment1
 * without a title bar, requesting the window feature before setContentView.
 */
package com.example.chatdemo;

import android.os.Bundle;
import android.view.Window;

import com.example.base.BaseActivity;

public class LoadConversationListFragment1 extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_fragment1);
	}
	
}
