/*
 * Collects the key names and integer codes used by the certificate flow. The string constants are
 * decoded once when the class initialises. The int constants number the purposes of intent and the
 * completion states. The two code sets overlap in value but are separate.
 */
package com.elrivia.corelib.security.Cert.ctl;

import com.elrivia.corelib.control.CtlTableCell;
import com.elrivia.corelib.control.grid.GridDataComparator;

public class IniSafeNetConstant {
	/**
	 * Each string constant is computed at class initialisation, alternating between two decoding
	 * helpers.
	 */
	public static final String PRODUCT = GridDataComparator.decode("");
	public static final String PURPOSE_OF_INTENT = CtlTableCell.decodeString("");
	public static final String CERTIFICATE_INDEX = GridDataComparator.decode("");
	public static final String CERTIFICATE_ISSUER_DN = CtlTableCell.decodeString("");
	public static final String CERTIFICATE_SUBJECT_DN = GridDataComparator.decode("");
	public static final String CERTIFICATE_SERIAL_NUMBER = CtlTableCell.decodeString("");
	
	public static final String ACCOUNT_NUMBER = GridDataComparator.decode("");
	public static final String AMOUNT_OF_MONEY = CtlTableCell.decodeString("");

	public static final String TO_BE_SIGNED_INFO = GridDataComparator.decode("");
	
	public static final String ISSUE_REF_NUM = CtlTableCell.decodeString("");
	public static final String ISSUE_AUTH_CODE = GridDataComparator.decode("");
	public static final String ISSUE_RES_CODE = CtlTableCell.decodeString("");
	public static final String ISSUE_RES_MESSAGE = GridDataComparator.decode("");
	
	/**
	 * Lies outside both code sets below, which start at 0.
	 */
	public static final int ERROR = -1;

	public static final int PURPOSE_OF_INTENT_LOGIN 		= 0;
	public static final int PURPOSE_OF_INTENT_SIGN 			= 1;
	public static final int PURPOSE_OF_INTENT_CERT_MANAGE 	= 2;
	public static final int PURPOSE_OF_INTENT_CERT_ISSUE 	= 3;
	public static final int PURPOSE_OF_INTENT_CERT_REISSUE 	= 4;
	public static final int PURPOSE_OF_INTENT_CERT_UPDATE 	= 5;
	public static final int PURPOSE_OF_INTENT_CERT_REVOKE 	= 6;
	
	/**
	 * Not aligned with the purpose codes: SIGN is 1 in both sets, but UPDATE is 4 here versus 5,
	 * and REVOKE is 5 versus 6, so the two kinds of value cannot be compared directly.
	 */
	public static final int DONE_LOGIN 		= 0;
	public static final int DONE_SIGN 		= 1;
	public static final int DONE_UPDATE 	= 4;
	public static final int DONE_REVOKE 	= 5;
	
	/**
	 * The class holds only static members, and this constructor does nothing.
	 */
	public IniSafeNetConstant()
	{
		
	}
}
