/*
 * Holds one chart data item: its name, its price kind and two sets of TRInfo descriptors, one
 * built with a false flag and a "Real" set built with true. setImportData routes a data name into
 * one of these fields by comparing a class name, ignoring case, against strings decoded at call
 * time. The static decodeString reverses a two-key alternating XOR over a string's characters.
 */
package com.elrivia.corelib.control.chart.ChartDraw;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.net.session.SessionReceiver;

public class DATAITEM
	{
		/**
		 * Starts empty rather than null, so reading the name before setImportData assigns it is
		 * safe.
		 */
		public String 								m_sName 				= "";				// Item Name
		public GlobalEnums.ENPriceKindType 										m_KindType;					// Item Kind Type
		/**
		 * Each descriptor stays null until setImportData matches its class name, so readers must
		 * check for null.
		 */
		public TRInfo 								m_oImportDate 			= null;
		public TRInfo 								m_oImportOpen 			= null;
		public TRInfo 								m_oImportHigh 			= null;		
		public TRInfo 								m_oImportLow 			= null;
		public TRInfo 								m_oImportClose 			= null;
		public TRInfo 								m_oImportVolume 		= null;
		public TRInfo		 						m_oImportAmount 		= null;
		public TRInfo 								m_oImportValue 			= null;
	
		/**
		 * The Real set mirrors the fields above, but setImportData builds these with true as the
		 * second TRInfo argument.
		 */
		public TRInfo 								m_oRealImportDate 		= null;
		public TRInfo 								m_oRealImportOpen 		= null;
		public TRInfo 								m_oRealImportHigh 		= null;		
		public TRInfo 								m_oRealImportLow 		= null;
		public TRInfo 								m_oRealImportClose 		= null;
		public TRInfo 								m_oRealImportVolume 	= null;
		public TRInfo 								m_oRealImportAmount 	= null;
		public TRInfo 								m_oRealImportValue 		= null;
		/**
		 * The tests run top to bottom and the first match wins, so later branches are never
		 * reached for that call. A class name that matches nothing leaves every field unchanged. A
		 * null sClassName throws NullPointerException, because equalsIgnoreCase is called on it.
		 */
		public void setImportData(String sClassName, String sDataName)
		{
			// This branch stores the data name as plain text, while every other branch wraps it in
			// a new TRInfo.
			if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )
				m_sName 		= sDataName;
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )
				m_oImportDate 	= new TRInfo(sDataName, false);			
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )
				m_oImportOpen 	= new TRInfo(sDataName, false);			
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )	
				m_oImportHigh 	= new TRInfo(sDataName, false);						
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )
				m_oImportLow 	= new TRInfo(sDataName, false);			
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )	
				m_oImportClose 	= new TRInfo(sDataName, false);						
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )	
				m_oImportVolume = new TRInfo(sDataName, false);						
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )	
				m_oImportAmount = new TRInfo(sDataName, false);						
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )
				m_oRealImportDate 	= new TRInfo(sDataName, true);			
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )	
				m_oRealImportOpen	= new TRInfo(sDataName, true);						
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )
				m_oRealImportHigh	= new TRInfo(sDataName, true);			
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )	
				m_oRealImportLow	= new TRInfo(sDataName, true);						
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )	
				m_oRealImportClose	= new TRInfo(sDataName, true);						
			else if ( sClassName.equalsIgnoreCase(SessionReceiver.decodeString("")) )	
				m_oRealImportVolume	= new TRInfo(sDataName, true);						
			else if ( sClassName.equalsIgnoreCase(TRInfo.decodeScrambled("")) )
				m_oRealImportAmount	= new TRInfo(sDataName, true);		
		}

		// XOR keys alternate starting from the last character
		public static String decodeString(String sEnc) {
			char chEncData[] = sEnc.toCharArray();
			char chDecData[] = new char[chEncData.length];
			int i=0;
			// The key depends on distance from the last character: even distances use 0x12 and odd
			// ones 0x22. For length 3, index 2 uses 0x12, index 1 uses 0x22 and index 0 uses 0x12.
			// Since XOR undoes itself, the same routine also encodes.
			for (i=chEncData.length-1; i>=0; i--) {
				chDecData[i] = (char)(chEncData[i] ^ (((chEncData.length - 1 - i) % 2) == 0 ? (char)0x12 : (char)0x22));
			}
			return new String(chDecData);
		}
	}
