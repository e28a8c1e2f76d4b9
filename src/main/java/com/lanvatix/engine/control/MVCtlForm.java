package com.lanvatix.engine.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.parser.TBXML;

import java.util.HashMap;

/**
 * 폼 하나의 화면(뷰). 컨트롤들을 절대 좌표로 담고, 자신도 FixedLayout.LayoutParams 로 부모 안에 놓인다.
 * 폼 요소의 속성: name(폼 이름), rect / hrect("left,top,width,height", 세로/가로 화면), bgcolor("#RRGGBB" 또는 "#AARRGGBB").
 */
public class MVCtlForm extends FixedLayout
{
	protected MVFormManager				m_oFormMngr;
	protected boolean					m_bBlockEvent	= false;
	protected HashMap<String, View>		m_mapDimView	= new HashMap<String, View>();

	public MVCtlForm(Context context, MVFormManager formMngr)
	{
		super(context);
		m_oFormMngr = formMngr;
		setLayoutParams(new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element)
	{
		if (xml == null || element == null)
			return false;

		boolean bHorz = false;
		TBXML.TBXMLAttribute attribute = element.firstAttribute;
		while (attribute != null)
		{
			String value = xml.attributeValue(attribute);
			if (xml.isAttributeName(attribute, "name"))
			{
				m_oFormMngr.setFormName(value);
			}
			else if (xml.isAttributeName(attribute, "rect"))
			{
				parseRect(value, m_oFormMngr.m_rectOrgVertForm);
			}
			else if (xml.isAttributeName(attribute, "hrect"))
			{
				bHorz = parseRect(value, m_oFormMngr.m_rectOrgHorzForm);
			}
			else if (xml.isAttributeName(attribute, "bgcolor"))
			{
				try
				{
					setBackgroundColor(Color.parseColor(value.trim()));
				}
				catch (IllegalArgumentException e)
				{
					// 알 수 없는 색은 무시한다.
				}
			}
			attribute = attribute.next;
		}

		// 가로 화면 좌표가 없으면 세로 화면 좌표를 쓴다.
		if (!bHorz)
			m_oFormMngr.m_rectOrgHorzForm.set(m_oFormMngr.m_rectOrgVertForm);
		return true;
	}

	/** "left,top,width,height" 를 RectF(left, top, right, bottom) 로. 형식이 틀리면 false. */
	protected static boolean parseRect(String value, RectF rect)
	{
		if (value == null)
			return false;
		String[] parts = value.split(",");
		if (parts.length < 4)
			return false;
		try
		{
			float left = Float.parseFloat(parts[0].trim());
			float top = Float.parseFloat(parts[1].trim());
			float width = Float.parseFloat(parts[2].trim());
			float height = Float.parseFloat(parts[3].trim());
			rect.set(left, top, left + width, top + height);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	public void initAfterCreate()
	{
		applyRect(m_oFormMngr.getFormRect());
	}

	/** 화면 방향이 바뀔 때. rect 가 null 이면 폼 파일의 해당 방향 좌표를 쓴다. */
	public void changeLayoutMode(int type, RectF rect)
	{
		if (rect == null)
			rect = (type == MVFormManager.LTYPE_HORIZON) ? m_oFormMngr.m_rectOrgHorzForm : m_oFormMngr.m_rectOrgVertForm;
		applyRect(rect);
	}

	protected void applyRect(RectF rect)
	{
		if (rect == null || rect.width() <= 0 || rect.height() <= 0)
			return;

		ViewGroup.LayoutParams old = getLayoutParams();
		FixedLayout.LayoutParams params = (old instanceof FixedLayout.LayoutParams) ? (FixedLayout.LayoutParams)old
				: new FixedLayout.LayoutParams((int)rect.width(), (int)rect.height());
		params.width = (int)rect.width();
		params.height = (int)rect.height();
		params.leftMargin = (int)rect.left;
		params.topMargin = (int)rect.top;
		setLayoutParams(params);
	}

	/** true 인 동안(이 폼이 띄운 팝업이 열려 있는 동안) 터치를 자식에게 넘기지 않는다. */
	public void setBlockEvent(boolean block)
	{
		m_bBlockEvent = block;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (m_bBlockEvent)
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (m_bBlockEvent)
			return true;
		return super.onTouchEvent(event);
	}

	/**
	 * key 로 구분되는 반투명 덮개를 rect 영역에 씌운다. rect 가 null 이거나 비어 있으면 그 덮개를 걷는다.
	 */
	public void setDim(RectF rect, String key)
	{
		View dim = m_mapDimView.remove(key);
		if (dim != null)
			removeView(dim);

		if (rect == null || rect.width() <= 0 || rect.height() <= 0)
			return;

		dim = new View(getContext());
		dim.setBackgroundColor(0x80000000);
		dim.setClickable(true);
		FixedLayout.LayoutParams params = new FixedLayout.LayoutParams((int)rect.width(), (int)rect.height());
		params.leftMargin = (int)rect.left;
		params.topMargin = (int)rect.top;
		addView(dim, params);
		m_mapDimView.put(key, dim);
	}
}
