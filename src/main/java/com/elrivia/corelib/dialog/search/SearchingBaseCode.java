/*
 * Filters a list of item codes against a keyword on a background thread and gives the matches to a
 * listener. Before execute, the caller sets the list data, an optional regex pattern and the
 * listener. doInBackground checks bStop before each item, onCancelled sets it only while a search
 * is running, and onPostExecute clears both flags.
 */
package com.elrivia.corelib.dialog.search;

import android.os.AsyncTask;
import android.widget.ListView;

import com.elrivia.corelib.shared.ItemMaster.ItemCode_Base;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchingBaseCode extends AsyncTask<String, Integer, ArrayList<ItemCode_Base>> {
    public boolean isRunning = false;
    public boolean bStop = false;

    private ListView listView;
    private Pattern pattern;
    private ArrayList<ItemCode_Base> listData;

    private OnSearchResultListener resultListener;
    private boolean usePattern = false;

    @Override
    public ArrayList<ItemCode_Base> doInBackground(String... strings) {
        isRunning = true;
        ArrayList<ItemCode_Base> result = new ArrayList<>();
        String keyword = strings[0];

        // With no list data the task returns an empty result instead of failing.
        if (listData == null) {
            return result;
        }

        // The all-digits check on the keyword runs once and is passed to every match call.
        boolean isNumberCode = Util.isDigit(keyword);
        for (int i = 0; i <listData.size(); i++) {
            // A stop request returns only the matches found so far.
            if(bStop){
                return result;
            }

            ItemCode_Base item = listData.get(i);
            // Once setPattern has been called, every item is matched against the pattern, and the
            // keyword is then used only for the digit check.
            if (usePattern) {
                ItemMaster.addContact(result, item, pattern, isNumberCode);
            } else {
                ItemMaster.addContact(result, item, keyword, isNumberCode, true);
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(ArrayList<ItemCode_Base> list) {
        bStop = false;
        isRunning = false;

        if (resultListener != null) {
            resultListener.onSearch(list);
        }

        super.onPostExecute(list);
    }

    @Override
    public void onCancelled() {
        if(isRunning){
            bStop = true;
        }
        super.onCancelled();
    }

    public void setOnSearchResultListener(OnSearchResultListener onSearchResultListener) {
        resultListener = onSearchResultListener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
        usePattern = true;
    }

    public void setListData(ArrayList<ItemCode_Base> listData) {
        this.listData = listData;
    }

    public interface OnSearchResultListener {
        void onSearch(ArrayList<ItemCode_Base> result);
    }
}
