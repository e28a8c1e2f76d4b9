/*
 * Clickable label holding a date as an eight-digit yyyyMMdd string and showing it as yyyy/MM/dd,
 * starting at today. Form properties, bound field messages and the picker dialog all go through
 * setCaption, which parses strictly and leaves the current date unchanged on bad input; a date
 * picked in the dialog also fires OnEditComplete with the new value.
 */
package com.elrivia.corelib.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜 입력. 값은 "yyyyMMdd" 이고 "yyyy/MM/dd" 로 보인다. 처음 값은 오늘.
 * 누르면 날짜 선택 창을 띄우고, 고르면 "이름_OnChange(날짜)" 이벤트를 부른다.
 * 폼 속성: CtlLabel 속성 + date("yyyyMMdd")
 */
public class CtlCalendar extends CtlLabel implements View.OnClickListener
{
	private static final String	DATA_FORMAT		= "yyyyMMdd";
	private static final String	VIEW_FORMAT		= "yyyy/MM/dd";

	public String				m_sDate;

	public CtlCalendar(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setOnClickListener(this);
		// Formatted with the data pattern because setCaption expects that form and rejects
		// anything else.
		setCaption(new SimpleDateFormat(DATA_FORMAT, Locale.KOREA).format(new Date()));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.CALENDARID, ELEMENTS.CALENDAR, 9);
		CtlLabel.addBaseMeta(obj, ELEMENTS.CALENDARID, CtlCalendar.class);
		obj.endRegMetaExtObject(ELEMENTS.CALENDARID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		if ("date".equals(name))
		{
			setCaption(value);
			return true;
		}
		return super.applyProperty(name, value);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.CALENDAR;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.CALENDARID;
	}

	/** "yyyyMMdd" 로 날짜를 정한다. 날짜가 아니면 바꾸지 않는다. */
	@Override
	public void setCaption(String caption)
	{
		if (caption == null)
			return;
		Date date = parse(caption.trim());
		if (date == null)
			return;
		// The base label's caption field holds the yyyyMMdd value, not the slashed text shown on
		// screen.
		m_sDate = caption.trim();
		m_sCaption = m_sDate;
		setText(new SimpleDateFormat(VIEW_FORMAT, Locale.KOREA).format(date));
	}

	@Override
	public String getCaption()
	{
		return m_sDate;
	}

	@Override
	public String getDisplayCaption()
	{
		return getText().toString();
	}

	private static Date parse(String value)
	{
		// The length check makes the whole string count, since parse can stop early and accept
		// extra trailing text; non-lenient parsing then rejects impossible values such as a
		// thirteenth month instead of rolling them over.
		if (value.length() != 8)
			return null;
		SimpleDateFormat format = new SimpleDateFormat(DATA_FORMAT, Locale.KOREA);
		format.setLenient(false);
		try
		{
			return format.parse(value);
		}
		catch (ParseException e)
		{
			return null;
		}
	}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		if (msgData instanceof FieldData)
		{
			// A bound field value is applied as a new date; invalid values are dropped by
			// setCaption.
			setCaption(msgParam);
			return null;
		}
		return super.procMessage(msgName, msgParam, msgData);
	}

	@Override
	public void onClick(View view)
	{
		if (!isEnabled())
			return;
		Calendar cal = Calendar.getInstance();
		// The constructor sets m_sDate from today's date, so parse yields a date here for the
		// dialog's starting position.
		cal.setTime(parse(m_sDate));
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener()
		{
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day)
			{
				// DatePicker months are zero-based, so one is added; for example month 0 becomes
				// "01".
				setCaption(String.format(Locale.KOREA, "%04d%02d%02d", year, month + 1, day));
				m_oFormMgr.fireEvent(m_sCtlName, "OnEditComplete", "S", "<<" + m_sDate + ">>");
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}
}
