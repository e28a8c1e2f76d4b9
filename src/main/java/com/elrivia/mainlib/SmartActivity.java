package com.elrivia.mainlib;

/**
 * 스마트 액티비티 클래스
 */
public class SmartActivity extends SmartBaseActivity {
	/**
	 * Stores this instance in ms_instance when constructed, before onCreate runs.
	 */
	public SmartActivity(){
		ms_instance = this;
	}
}
