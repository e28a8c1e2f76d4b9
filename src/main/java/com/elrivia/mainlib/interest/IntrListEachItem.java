/*
 * Holds one per-item row of nine string fields, each trimmed in the order passed. Any null
 * argument throws NullPointerException from trim.
 */
package com.elrivia.mainlib.interest;

public class IntrListEachItem {
	public String txtFID;
	public String txtRANK;
	public String txtCODE;
	public String txtCOLOR;
	public String txtMEMO;
	public String txtKORNAME;
	public String txtQTY;
	public String txtUNPR;
	public String txtCLSCODE;

	public IntrListEachItem(String mtxtOne, String mtxtTwo, String mtxtThree,
			String mtxtFour, String mtxtFive, String mtxtSix,
			String mtxtSeven, String mtxtEight, String mtxtNine) {
		txtFID = mtxtOne.trim();
		txtRANK = mtxtTwo.trim();
		txtCODE = mtxtThree.trim();
		txtCOLOR = mtxtFour.trim();
		txtMEMO = mtxtFive.trim();
		txtKORNAME = mtxtSix.trim();
		txtQTY = mtxtSeven.trim();
		txtUNPR = mtxtEight.trim();
		txtCLSCODE = mtxtNine.trim();

	}
}
