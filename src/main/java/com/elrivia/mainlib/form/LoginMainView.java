/*
 * A form with no behaviour of its own: the initial update does nothing, and finished transactions
 * and control events pass unchanged to the FormManager base class.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.form.FormManager;

public class LoginMainView extends FormManager {

	public LoginMainView(Activity oActivity, FormManager oFormParent, TBXML oReader) {
		super(oActivity, oFormParent, oReader);
	}

	@Override
	public void onInitialUpdate() {

	}

	@Override
	public void onReceiveTranComplete(String TranID){		

		super.onReceiveTranComplete(TranID);
	}

	@Override
	public void fireEvent(String CtlID , String EventID , String sParamType, String sParamValue)
	{     // 컨트롤 아이디, 이벤트 타입, 파라미터 타입, 파라미터 값

		super.fireEvent(CtlID, EventID, sParamType, sParamValue);
	}

}
