/*
 * Keeps one process-wide list of accounts, each keyed by account number, product code and
 * contract, and answers lookups, product-code filters and existence checks against it. Adds skip
 * any entry whose three keys already appear, and the current account is held apart from the list.
 * A display order can be persisted: getAccountOrder reads the saved file, checks its version
 * header and hands back the account numbers still encoded. reorderAccountOrder then decodes those
 * numbers, rebuilds the list in that order and writes the file again through saveAccountOrderList.
 */
package com.elrivia.corelib.shared;

import android.content.Context;

import com.elrivia.corelib.control.chart.ChartDataItem;
import com.elrivia.corelib.control.grid.GridHeader;
import com.elrivia.corelib.security.SecManager;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.TRACE;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class AccntManager {
	/**
	 * Created lazily by getInstance; releaseManager and initManager drop it, so the next
	 * getInstance builds a fresh, empty manager.
	 */
	private static AccntManager instance = null;
	private static final String defaultFilterKey = ChartDataItem.decodeScrambled(""); //$NON-NLS-1$
	public static final String ACCOUNT_ORDER_FILENAME = GridHeader.decode(""); //$NON-NLS-1$
	public static final int FILEIO_BUFFERSIZE = 8192;

	private Vector<AccountInfo> accountList = new Vector<AccountInfo>();
	private HashMap<String,String> productNames = new HashMap<String,String>();
	
	private AccountInfo currAccount = null;

	public static AccntManager getInstance()
	{
		if(instance == null) instance = new AccntManager();
		return instance;
	}

	/**
	 * Empties and nulls both collections before dropping the instance, so any reference kept from
	 * before now holds null lists.
	 */
	public static void releaseManager()
	{
		if(instance == null) return;
		if(instance.accountList != null) instance.accountList.removeAllElements();
		if(instance.productNames != null) instance.productNames.clear();
		instance.accountList = null;
		instance.productNames = null;
		instance = null;
	}

	/**
	 * The old instance's list is emptied first, so callers still holding it see no accounts; the
	 * context argument is not read.
	 */
	public static void initManager(Context context)
	{
		if(instance != null)
		{
			instance.resetManager();
			instance = null;
		}
		instance = new AccntManager();
	}

	public static AccountInfo newAccount()
	{
		return new AccountInfo();
	}

	/**
	 * Only the list is emptied; currAccount and productNames keep their values.
	 */
	public void resetManager()
	{
		accountList.removeAllElements();
	}


	/**
	 * The previous vector is cleared before being replaced, so anyone else holding that vector
	 * sees it emptied; the passed vector is kept, not copied.
	 */
	public void setAccountList(Vector<AccountInfo> list)
	{
		if(accountList != null) accountList.clear();
		accountList = list;
	}

	public int getAccountCount()
	{
		return accountList.size();
	}

	public AccountInfo getCurrAccountInfo()
	{
		return currAccount;
	}

	public void setCurrAccountInfo(AccountInfo account) {
		currAccount = account;
	}

	/**
	 * An account is added only if no entry has the same account number, product code and contract,
	 * so repeated loads add no duplicates.
	 */
	public void addAccount(AccountInfo account)
	{
		if( getAccountIndex(account.m_sAccCANo, account.m_sAccPRCD, account.m_sPRDTContract) < 0)
			accountList.add(account);
	}
	public void addAccount(String m_sAccCANo, String m_sAccPRCD, 
            String m_sAccPRNAME, String m_sAccCAName, String m_sOpenORGCD,
            String m_sOpenORGNM, String m_sAdminORGCD, String m_sAdminORGNM,
            String m_sOverSeaAble, String m_sAbleRange, String m_sSmartAble,
            String m_sCMA, String m_sAccByName, long m_lAccSeq)
	{
		AccountInfo account = new AccountInfo();
		account.m_sAccCANo = m_sAccCANo;
		account.m_sAccPRCD = m_sAccPRCD;
		account.m_sAccPRNAME = m_sAccPRNAME;
		account.m_sAccCAName = m_sAccCAName;
		account.m_sOpenORGCD = m_sOpenORGCD;
		account.m_sOpenORGNM = m_sOpenORGNM;
		account.m_sAdminORGCD = m_sAdminORGCD;
		account.m_sAdminORGNM = m_sAdminORGNM;
		account.m_sOverSeaAble = m_sOverSeaAble;
		account.m_sAbleRange = m_sAbleRange;
		account.m_sSmartAble = m_sSmartAble;
		account.m_sCMA = m_sCMA;
		account.m_sAccByName = m_sAccByName;
		account.m_lAccSeq = m_lAccSeq;
		addAccount(account);
	}

	/**
	 * Updates every entry with this account number and product code, whatever its contract, and
	 * skips null entries.
	 */
	public void setAccountPwd( String sAccno, String sAccPrcd, String sPwd, String sEncPwd )
	{
		for( int i = 0; i < accountList.size(); i++ )
		{
			AccountInfo accountInfo = accountList.get( i ) ;
			if( accountInfo != null )
			{
				if( accountInfo.m_sAccCANo.equals( sAccno ) && accountInfo.m_sAccPRCD.equals( sAccPrcd ) )
				{
					accountInfo.setAccPWD( sPwd ) ;
					accountInfo.setAccEncPWD( sEncPwd ) ;
				}
			}
		}
	}

	/**
	 * The key's length picks the match: 8 chars compares the account number; 10 splits as number
	 * plus a 2-char product code (e.g. "12345678"+"01"); 14 adds a 4-char contract from index 10;
	 * any other length compares the whole key to the number. The first matching entry in list
	 * order wins, and null comes back when none matches.
	 */
	public AccountInfo getAccount(String sAccountNo)
	{
		for(int i=0; i<accountList.size(); i++)
		{
			AccountInfo account = accountList.get(i);
			if( sAccountNo.length() == 8 )
			{
			    if( account.m_sAccCANo.equals(sAccountNo) ) return account;
			}
			else if( sAccountNo.length() == 10 )
			{
			    if( account.m_sAccCANo.equals(sAccountNo.substring(0, 8)) &&  account.m_sAccPRCD.equals(sAccountNo.substring(8, 10)))
			    	return account;
			}
			else if( sAccountNo.length() == 14 )
			{
			    if( account.m_sAccCANo.equals(sAccountNo.substring(0, 8)) &&  account.m_sAccPRCD.equals(sAccountNo.substring(8, 10)) &&
			    		account.m_sPRDTContract.equals(sAccountNo.substring(10, 14)))
			    	return account;
			}
			else
			{
				if(account.m_sAccCANo.equals(sAccountNo)) return account;
			}
		}
		return null;
	}

	/**
	 * Matches only entries whose contract is the empty string, so contract sub-accounts are never
	 * returned here.
	 */
	public AccountInfo getAccount(String sAccountNo, String sAccountPrcd)
	{
		for(int i=0; i<accountList.size(); i++)
		{
			AccountInfo account = accountList.get(i);
			if(account != null && account.m_sAccCANo.equals(sAccountNo) && account.m_sAccPRCD.equals(sAccountPrcd) && account.m_sPRDTContract.equals("")) return account; //$NON-NLS-1$
		}
		return null;
	}

	public AccountInfo getAccount(int index)
	{
		if(accountList == null || (accountList.size() == 0) ) return null;
		if(index < 0 || index >= accountList.size()) return null;
		return accountList.get(index);
	}

	public String getAccountName(String sAccountNo)
	{
		for(int i=0; i<accountList.size(); i++)
		{
			if(accountList.get(i).m_sAccCANo.equals(sAccountNo)) return accountList.get(i).m_sAccCAName;
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * When skipno differs from the decoded value, the three parts are joined and looked up as one
	 * account number. Otherwise the first 3 chars of each number must equal title and the chars
	 * from index 5 onward must equal sAccountNo, so chars 3 and 4 are ignored; a number shorter
	 * than 5 chars throws StringIndexOutOfBoundsException.
	 */
	public boolean isAccountExist(String title, String skipno, String sAccountNo)
	{
		if(skipno.equals(ChartDataItem.decodeScrambled("")) == false) //$NON-NLS-1$
		{
			return isAccountExist(title+skipno+sAccountNo);
		}

		String code;
		String cht1, cht2;
		AccountInfo info;
		for(int i=0; i<accountList.size(); i++)
		{
			info = accountList.get(i);
			code = info.m_sAccCANo;
			cht1 = code.substring(0, 3);
			cht2 = code.substring(5);
			if(cht1.equals(title) && cht2.equals(sAccountNo)) return true;
		}
		return false;
	}

	public boolean isAccountExist(String sAccountNo)
	{
		for(int i=0; i<accountList.size(); i++)
		{
			if(accountList.get(i).m_sAccCANo.equals(sAccountNo)) return true;
		}
		return false;
	}

	public int getAccountIndex(String sAccountNo, String sPrdNo, String contract)
	{
		for(int i=0; i<accountList.size(); i++)
		{
			if( accountList.get(i).m_sAccCANo.equals(sAccountNo) &&
				accountList.get(i).m_sAccPRCD.equals(sPrdNo) &&
				accountList.get(i).m_sPRDTContract.equals(contract) )
			{
				return i;
			}
		}
		return -1;
	}

	public int getAccountIndex(String sAccountNo)
	{
		for(int i=0; i<accountList.size(); i++)
		{
			if(accountList.get(i).m_sAccCANo.equals(sAccountNo)) return i;
		}
		return -1;
	}

	/**
	 * Returns a new list, in list order, of the non-null accounts whose product code equals one of
	 * the four decoded codes; null only when the manager's list has been released.
	 */
	public ArrayList<AccountInfo> getTFM1030RAccountList()
	{
		if(accountList == null) return null;
		ArrayList<AccountInfo> list = new ArrayList<AccountInfo>();
		AccountInfo info;
		for(int i=0; i<accountList.size(); i++)
		{
			info = accountList.get(i);
			if(info == null) continue;
			if(info.getAccPRCD().equals(ChartDataItem.decodeScrambled("")) || info.getAccPRCD().equals(GridHeader.decode("")) ||
				info.getAccPRCD().equals(ChartDataItem.decodeScrambled("")) || info.getAccPRCD().equals(GridHeader.decode("")))	
				list.add(info);
		}
		return list;
	}
	
	public ArrayList<AccountInfo> getGlobalFutureAccountList()
	{
		if(accountList == null) return null;
		ArrayList<AccountInfo> list = new ArrayList<AccountInfo>();

		AccountInfo info;
		for(int i=0; i<accountList.size(); i++)
		{
			info = accountList.get(i);
			if(info != null && (info.getAccPRCD().equals(ChartDataItem.decodeScrambled("")) || info.getAccPRCD().equals(GridHeader.decode("")))) list.add(info);
		}
		return list;
	}

	public boolean isExistGlobalAccount()
	{
		if(accountList == null) return false;
		AccountInfo info;
		for(int i=0; i<accountList.size(); i++)
		{
			info = accountList.get(i);
			if(info != null && (info.getAccPRCD().equals(ChartDataItem.decodeScrambled("")) || info.getAccPRCD().equals(GridHeader.decode("")))) return true;
		}
		return false;
	}

	/**
	 * Pulls every entry with account number sAcc at or after startindex into one block starting at
	 * startindex, keeping their relative order, and returns the index just past that block. For
	 * [A,B,A,C] from 0 with A: index 0 matches (fix 1), then A at 2 is removed and inserted at 1,
	 * giving [A,A,B,C] and returning 2. Returns -1 only when startindex is already past the end.
	 */
	private int groupAccountsByCode(int startindex, String sAcc)
	{
		if(startindex >= accountList.size()) return -1;
		int fix = startindex;
		for(int i=startindex; i<accountList.size(); i++)
		{
			if(accountList.get(i).m_sAccCANo.equals(sAcc)) 
			{
				if(i != fix)
				{
					AccountInfo info = accountList.remove(i);
					accountList.insertElementAt(info, fix);
				}
				fix++;
			}
		}
		return fix;
	}

	// Moves accounts to the front in the order of the given account numbers
	public boolean applyAccountOrder(Vector<String> list)
	{
		if(list == null) return false;
		if(list.size() <= 0) return false;
		int fix = 0;
		for(int i=0; i< list.size(); i++)
		{
			// Each code's block starts where the previous one ended; a code with no entries leaves
			// fix unchanged, and -1 means every position is placed.
			fix = groupAccountsByCode(fix, list.get(i));
			if(fix < 0) break;
		}
		return true;
	}

	// Account order file save/load
	public void saveAccountOrderList(Context context, String version)
	{
		FileIOUtil fu = FileIOUtil.getInstance(context);
		if(fu == null) return;
		OutputStream stream = fu.getOutputStreamFromSD(ChartDataItem.decodeScrambled(""));
		if(stream == null) return;
		try {

			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream, GridHeader.decode("")));
			writer.write(SecManager.getEncodeText(version));
			writer.newLine();
			for(int i=0; i<accountList.size(); i++)
			{
				writer.write(SecManager.getEncodeText(accountList.get(i).m_sAccCANo));
				writer.newLine();
			}
			writer.close();
		} catch (IOException e) {

		}
	}

	/**
	 * Entries named in acctlist come first in that order, each once, and the remaining accounts
	 * follow in their current order. The lookup uses the single-key getAccount, so each entry's
	 * length rules decide the match.
	 */
	public void reorderAccountOrder(Vector<String> acctlist, Context context, String version)
	{
		if(acctlist == null) return;
		if(acctlist.size() == 0) return;

		Vector<AccountInfo> newlist = new Vector<AccountInfo>();
		AccountInfo info;
		for(int i=0; i<acctlist.size(); i++)
		{
			info = getAccount(SecManager.getDecodeText(acctlist.get(i)));
			if(info != null && !newlist.contains(info)) newlist.add(info);
		}
		for(int i=0; i<accountList.size(); i++)
		{
			if(!newlist.contains(accountList.get(i))) newlist.add(accountList.get(i));
		}

		// newlist is a separate vector, so emptying accountList here loses nothing before it is
		// refilled.
		resetManager();

		for(int i=0; i<newlist.size(); i++)
		{
			info = newlist.get(i);
			accountList.add(info);
		}

		// Saving after the rebuild makes the file hold the full new order, not just the entries
		// that were asked for.
		saveAccountOrderList(context, version);
	}

	/**
	 * Lines after the header are appended to seqlist still encoded, as reorderAccountOrder
	 * expects. An unreadable file, an empty file or a header not equal to version leaves seqlist
	 * untouched.
	 */
	public void getAccountOrder(Vector<String> seqlist, Context context, String version)
	{
		FileIOUtil fu = FileIOUtil.getInstance(context);
		if(fu == null) return;
		InputStream stream = fu.getInputStreamFromSD(GridHeader.decode(""));
		if(stream == null) return;
		Vector<String> orderlist = new Vector<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, ChartDataItem.decodeScrambled("")));
			String line = null;
			while( (line = reader.readLine()) != null) orderlist.add(line);
			reader.close();
		} catch (IOException ex)
		{
			return;
		}

		if(orderlist.size() <= 0) return;

		String header = SecManager.getDecodeText(orderlist.get(0));
		if(header.equals(version) == false) return;

		for(int i=1; i<orderlist.size(); i++)
		{
			seqlist.add(orderlist.get(i));
		}
	}

	public void writeLog()
	{
		TRACE.d(GridHeader.decode(""), new StringBuilder().append(ChartDataItem.decodeScrambled("")).append(accountList.size()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		for(int i=0; i<accountList.size(); i++)
		{
			TRACE.d(GridHeader.decode(""), new StringBuilder().append(ChartDataItem.decodeScrambled("")).append(i).append(GridHeader.decode(""))  //$NON-NLS-1$ //$NON-NLS-2$
					.append(accountList.get(i).toString()).toString());
		}
	}

	/**
	 * Looks the name up by the account's product code; a null account or an unknown code gives "".
	 */
	public String getAccountProductName(AccountInfo account)
	{
		if(account != null)
		{
			String prdtcd = account.m_sAccPRCD;
			if(productNames.containsKey(prdtcd)) return productNames.get(prdtcd);
		}
		return "";
	}

	public String getAccountProductName(String accno)
	{
		AccountInfo account = getAccount(accno);
		if(account == null) return "";
		return getAccountProductName(account);
	}
}
