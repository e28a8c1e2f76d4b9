/*
 * Builds the rows of a collection app widget from a SQLite file kept under the app's files
 * directory. getCount and getViewAt each reopen the database on every call: getWidgetRequestData
 * counts the WIDGET_DATA rows for this widget id, and getWidgetData reads one row by its offset.
 * getViewAt formats that row's figures with MaskInfo and fills one of two row layouts, chosen by
 * the widget type fixed at construction (2 or 5). The row is coloured and given an icon from its
 * sign code, and it gets a fill-in intent aimed at WidgetService that carries the widget id, type,
 * link command and row position.
 */
package com.elrivia.mainlib.view.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.util.StringUtil;
import com.elrivia.mainlib.R;

import java.net.URLDecoder;
import java.util.ArrayList;

public class WidgetListProvider implements RemoteViewsService.RemoteViewsFactory {
	private int m_dispType;
	private int m_appWidgetId;

	private Context m_context = null;

	public WidgetListProvider(Context context, Intent intent) {
		this.m_context = context;
		// Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the extra is absent.
		m_appWidgetId = intent.getIntExtra(
				AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		// Without the extra the type is 0, which matches neither branch in getViewAt, so every row
		// comes back null.
		m_dispType = intent.getIntExtra("com.elrivia.mainlib.widgetType", 0);
	}

	@Override
	public int getCount() {
		// The count is 0 when there is no context, when the id is negative, or when the query
		// failed and returned null; otherwise it is the number of matching rows.
		if (m_context == null)
			return 0;
		if (m_appWidgetId < 0)
			return 0;
		ArrayList<WidgetItem> arrWidgetItems = getWidgetRequestData(
				m_context,
				m_appWidgetId);

		if (arrWidgetItems == null)
			return 0;
		return arrWidgetItems.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; hasStableIds reports false to match.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the widget host show its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {
		RemoteViews rv = null;
		// Type 2 shows name, price, change and ratio in the widget_list_4x4_f layout.
		if (m_dispType == 2) {
			rv = new RemoteViews(m_context.getPackageName(),
					R.layout.widget_list_4x4_f);
			WidgetItem itemData = getWidgetData(
					m_context,
					m_appWidgetId,
					position);
			// A null item only follows an exception while opening or querying the database; a
			// missing row still yields an item with blank fields.
			if (itemData == null) {
				return rv;
			}

			int textColor = getUpDownColor(itemData.m_nUpDown);
			
			// Price and change are reformatted only when both scale and decimal point are present;
			// the ratio is never reformatted.
			if (!StringUtil.isEmpty(itemData.m_strScale) && !StringUtil.isEmpty(itemData.m_strDecPoint)) {
				int nScale = Integer.parseInt(itemData.m_strScale);
				int decpoint = Integer.parseInt(itemData.m_strDecPoint);
				
				MaskInfo m_objMaskInfo = new MaskInfo();
				m_objMaskInfo.setMaskInfo("0,0,,,0,,0,1,1,0,2");
				itemData.m_strPrice = m_objMaskInfo.getScaleNumberMaskData(itemData.m_strPrice, nScale, 0, decpoint);
				itemData.m_strUpDown = m_objMaskInfo.getScaleNumberMaskData(itemData.m_strUpDown, nScale, 0, decpoint);
			}

			rv.setTextViewText(R.id.widget_gwansim_item_name,
					itemData.m_strItemName);


			rv.setTextViewText(R.id.widget_gwansim_item_price,
					itemData.m_strPrice);
			rv.setTextColor(R.id.widget_gwansim_item_price, textColor);

			rv.setImageViewResource(R.id.widget_gwansim_item_updownsign,
					getUpDownResourceID(itemData.m_nUpDown));

			rv.setTextViewText(R.id.widget_gwansim_item_updown,
					itemData.m_strUpDown);
			rv.setTextColor(R.id.widget_gwansim_item_updown, textColor);


			// A "%" is appended only to a non-empty ratio, so for example "1.25" shows as "1.25%",
			// while null or "" shows as "".
			rv.setTextViewText(
					R.id.widget_gwansim_item_updownratio,
							(itemData.m_strUpDownRatio == null
									|| itemData.m_strUpDownRatio.length() == 0) ? ""
									: itemData.m_strUpDownRatio + "%");
			rv.setTextColor(R.id.widget_gwansim_item_updownratio, textColor);

			Intent fillInIntent = new Intent(
					m_context.getApplicationContext(),
					WidgetService.class);
			fillInIntent.setAction(
					"com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_F");
			fillInIntent.putExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					m_appWidgetId);
			fillInIntent.putExtra(
					"com.elrivia.mainlib.widgetType",
					2);
			fillInIntent.putExtra(
					"com.elrivia.mainlib.widgetCmd",
					WidgetUtil.WIDGET_COMMAND_LINKITEM);
			fillInIntent.putExtra("com.elrivia.mainlib.widgetLine",
					position);
			// Widget id, command and position make each row's data URI distinct; for example,
			// widget 7, row 3 gives ".../7_<command>_3".
			fillInIntent.setData(Uri.withAppendedPath(
					Uri.parse("SSWDG://widget/id/"),
					Integer.toString(m_appWidgetId) + "_"
					+ Integer.toString(WidgetUtil.WIDGET_COMMAND_LINKITEM)
					+ "_"
					+ Integer.toString(position)));
			// A fill-in intent only takes effect when it is merged with a pending-intent template
			// set on the collection view.
			rv.setOnClickFillInIntent(R.id.widget_gwansim_item_link_f,
					fillInIntent);

		} else if (m_dispType == 5) {
			rv = new RemoteViews(m_context.getPackageName(),
					R.layout.widget_list_4x4_x);
			WidgetItem itemData = getWidgetData(
					m_context,
					m_appWidgetId,
					position);
			if (itemData == null) {
				return rv;
			}

			int textColor = getUpDownColor(itemData.m_nUpDown);
			
			// Type 5 needs only the decimal point: ask and bid use a fixed scale of 10 with that
			// point, and SP always uses one decimal place.
			if (!StringUtil.isEmpty(itemData.m_strDecPoint)) {
				int decpoint = Integer.parseInt(itemData.m_strDecPoint);
				
				MaskInfo m_objMaskInfo = new MaskInfo();
				m_objMaskInfo.setMaskInfo("0,0,,,0,,0,1,1,0,3");
				itemData.m_strAskPrice = m_objMaskInfo.getScaleNumberMaskData(itemData.m_strAskPrice, 10, 0, decpoint);
				itemData.m_strBidPrice = m_objMaskInfo.getScaleNumberMaskData(itemData.m_strBidPrice, 10, 0, decpoint);
				itemData.m_strSP = m_objMaskInfo.getScaleNumberMaskData(itemData.m_strSP, 10, 0, 1);
			}

			rv.setTextViewText(R.id.widget_gwansim_item_name, itemData.m_strItemName);
			// The masked strings are trimmed, presumably because formatting can leave padding
			// around them.
			rv.setTextViewText(R.id.widget_gwansim_item_ask_price, itemData.m_strAskPrice.trim());
			rv.setTextColor(R.id.widget_gwansim_item_ask_price, textColor);
			rv.setTextViewText(R.id.widget_gwansim_item_bid_price, itemData.m_strBidPrice.trim());
			rv.setTextColor(R.id.widget_gwansim_item_bid_price, textColor);
			rv.setTextViewText(R.id.widget_gwansim_item_sp, itemData.m_strSP.trim());

			Intent fillInIntent = new Intent(
					m_context.getApplicationContext(),
					WidgetService.class);
			fillInIntent.setAction(
					"com.elrivia.mainlib.view.widget.ACTION_WIDGET_COMMAND_X");
			fillInIntent.putExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					m_appWidgetId);
			fillInIntent.putExtra(
					"com.elrivia.mainlib.widgetType",
					5);
			fillInIntent.putExtra(
					"com.elrivia.mainlib.widgetCmd",
					WidgetUtil.WIDGET_COMMAND_LINKITEM);
			fillInIntent.putExtra("com.elrivia.mainlib.widgetLine", position);
			fillInIntent.setData(Uri.withAppendedPath(
					Uri.parse("SSWDG://widget/id/"),
					Integer.toString(m_appWidgetId) + "_" + Integer.toString(WidgetUtil.WIDGET_COMMAND_LINKITEM)
					+ "_"
					+ Integer.toString(position)));
			rv.setOnClickFillInIntent(R.id.widget_gwansim_item_link_x,
					fillInIntent);
		}

		return rv;
	}

	@Override
	public int getViewTypeCount() {
		// Each provider instance builds just one layout, because m_dispType is fixed when it is
		// constructed.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDataSetChanged() {

	}

	@Override
	public void onDestroy() {

	}

	public ArrayList<WidgetItem> getWidgetRequestData(Context context,
			int appWidgetId) {
		// Returns null if anything throws, an empty list when there are no rows, and otherwise
		// items with only market gubun and code filled.
		ArrayList<WidgetItem> list = null;
		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			helper = openWidgetDatabaseHelper(context);
			db = helper.getWritableDatabase();

			String query = String
					.format("SELECT MARKET_CODE, CODE FROM WIDGET_DATA WHERE WIDGET_ID=%d",
							appWidgetId);
			cursor = db.rawQuery(query, null);

			if (cursor != null) {
				list = new ArrayList<WidgetItem>();

				if (cursor.moveToFirst()) {
					do {
						WidgetItem itemData = new WidgetItem();
						itemData.m_strMarketGubun = cursor.getString(0);
						itemData.m_strItemCode = cursor.getString(1);

						list.add(itemData);

					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Cursor, database and helper are closed in that order on every path, including after
			// an exception.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
			if (helper != null) {
				helper.close();
			}
		}
		return list;
	}

	public synchronized SQLiteOpenHelper openWidgetDatabaseHelper(Context context) {
		// The database sits at <filesDir>/data/widget.sqlite and is opened through an absolute
		// path given as the helper's name.
		String beURL = context.getFilesDir().getAbsolutePath();

		String path = beURL + "/data/" + "widget.sqlite";
		// The version is fixed at 1 and onUpgrade is empty, so the schema is only ever built by
		// onCreate when the file is first created.
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, path, null, 1) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Every quote column defaults to '', so rows inserted with only id, name, code and
				// market still read back as empty strings rather than null.
				String query = "CREATE TABLE IF NOT EXISTS WIDGET_DATA (WIDGET_ID INT NOT NULL, NAME VARCHAR NOT NULL, CODE VARCHAR NOT NULL, "
						+ "MARKET_CODE VARCHAR NOT NULL, PRESENT_VALUE VARCHAR DEFAULT '', FLUCTUATION_VALUE VARCHAR DEFAULT '', "
						+ "FLUCTUATION_SYMBOL VARCHAR DEFAULT '',FLUCTUATION_PERCENT VARCHAR DEFAULT '', VOLUMN_VALUE VARCHAR DEFAULT '',"
						+ "NEWS_DATA1 VARCHAR DEFAULT '', NEWS_DATA2 VARCHAR DEFAULT '', "
						+ "ASK_VALUE VARCHAR DEFAULT '', BID_VALUE VARCHAR DEFAULT '', "
						+ "SPREAD VARCHAR DEFAULT '', DP_VALUE VARCHAR DEFAULT '', SCALE_VALUE VARCHAR DEFAULT '')";
				db.execSQL(query);
			}
		};
		return helper;
	}

	public WidgetItem getWidgetData(Context context, int appWidgetId, int page) {
		WidgetItem itemData = null;

		SQLiteOpenHelper helper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			helper = openWidgetDatabaseHelper(context);
			db = helper.getWritableDatabase();

			String query = String
					.format("SELECT NAME, CODE, MARKET_CODE, PRESENT_VALUE, FLUCTUATION_VALUE, FLUCTUATION_SYMBOL, "
							+ "FLUCTUATION_PERCENT, VOLUMN_VALUE, NEWS_DATA1, NEWS_DATA2, "
							+ "ASK_VALUE, BID_VALUE, SPREAD, DP_VALUE, SCALE_VALUE FROM WIDGET_DATA WHERE WIDGET_ID=%d",
							appWidgetId);
			cursor = db.rawQuery(query, null);

			itemData = new WidgetItem();
			if (cursor != null) {
				// page is a row offset: move is relative to the first row, so page 0 stays on the
				// first row and page 2 reaches the third; moving past the end leaves the item
				// blank.
				if (cursor.moveToFirst() && cursor.move(page)) {
					itemData.m_strItemName = cursor.getString(0);
					itemData.m_strItemCode = cursor.getString(1);
					itemData.m_strMarketGubun = cursor.getString(2);
					itemData.m_strPrice = cursor.getString(3);
					itemData.m_strUpDown = cursor.getString(4);
					// A null or empty stored sign becomes 3, and otherwise the text is parsed, so
					// for example "4" gives 4.
					itemData.m_nUpDown = (cursor.getString(5) == null || cursor
							.getString(5).equals("")) ? 3 : Integer
							.parseInt(cursor.getString(5));
					itemData.m_strUpDownRatio = cursor.getString(6);
					itemData.m_strVolumn = cursor.getString(7);
					// News is stored URL-encoded and decoded here, so the item holds readable
					// text.
					itemData.m_strNews1 = URLDecoder.decode(cursor.getString(8));
					itemData.m_strNews2 = URLDecoder.decode(cursor.getString(9));
					itemData.m_strAskPrice = cursor.getString(10);
					itemData.m_strBidPrice = cursor.getString(11);
					itemData.m_strSP = cursor.getString(12);
					itemData.m_strDecPoint = cursor.getString(13);
					itemData.m_strScale = cursor.getString(14);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			if (helper != null)
				helper.close();
		}
		return itemData;
	}

	public int getUpDownColor(int nUpDown) {
		// Sign 0, and any code outside 1 to 5, keeps this default colour.
		int nColor = Color.parseColor("#000000");
		switch (nUpDown) {
		case 1: // 상한
		case 2: // 상승
			nColor = Color.parseColor("#cd372f"); // 상승 빨강
			break;

		case 3: // 보합
			nColor = Color.parseColor("#000000"); // 보합 검정
			break;

		case 4: // 하한
		case 5: // 하락
			nColor = Color.parseColor("#0b62ce"); // 하락 파랑
			break;
			
		default:
			break;
		}
		return nColor;
	}

	public int getUpDownResourceID(int nUpDown) {
		
		int nResourceID;
		
		switch (nUpDown) {
		case 1: // 상한
			nResourceID = R.drawable.ic_bullet_widget_up_end;
			break;

		case 2: // 상승
			nResourceID = R.drawable.ic_bullet_widget_up;
			break;

		case 4: // 하한
			nResourceID = R.drawable.ic_bullet_widget_down_end;
			break;

		case 5: // 하락
			nResourceID = R.drawable.ic_bullet_widget_down;
			break;

		// Sign 0 and any unlisted code also land here, so only codes 1, 2, 4 and 5 show an arrow
		// icon.
		default: // 보합
			nResourceID = R.drawable.alpha;
			break;
		}
		
		return nResourceID;
	}
	
}
