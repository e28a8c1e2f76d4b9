/*
 * Holds one group row. The constructor trims its six strings in order, so a null argument throws
 * NullPointerException.
 */
package com.elrivia.mainlib.interest;

public class IntrList6Item {
	public String txtDATE;
	public String txtHOUR;
	public String txtRANK;
	public String txtCODE;
	public String txtNAME;
	public String txtCNT;

	public IntrList6Item(String mtxtOne, String mtxtTwo, String mtxtThree,
			String mtxtFour, String mtxtFive, String mtxtSix) {
		txtDATE = mtxtOne.trim();
		txtHOUR = mtxtTwo.trim();
		txtRANK = mtxtThree.trim();
		txtCODE = mtxtFour.trim();
		txtNAME = mtxtFive.trim();
		txtCNT = mtxtSix.trim();

	}
}
