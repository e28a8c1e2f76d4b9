package com.lanvatix.engine.form;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 스크립트에 노출할 확장 객체(컨트롤, 데이터매니저 등)의 메타 정보 등록부.
 * 타입 ID 별로 begin -> add... -> end 순서로 등록하며, 등록 내용은 모든 폼의 스크립트(MVScriptObject)가 함께 쓴다.
 * 항목은 속성(bProperty=true: 설정/조회 메서드 이름)과 함수(bProperty=false: 메서드 이름과 인자 형식) 두 가지다.
 * 인자 형식은 한 글자씩 S(문자열), I(int), L(long), D(double), F(float), B(boolean) 이다.
 */
public class ScriptObject
{
	public static class MetaItem
	{
		public String	sName;
		public Class<?>	oClass;
		public String	sSetMethod;
		public String	sGetMethod;
		public String	sMethod;
		public String	sArgFormat;
		public boolean	bProperty;
	}

	public static class MetaType
	{
		public int		nTypeID;
		public String	sTypeName;
		public int		nCount;
		public boolean	bComplete	= false;
		public Map<String, MetaItem> mapItems = new LinkedHashMap<String, MetaItem>();
	}

	protected static final Map<Integer, MetaType> ms_mapMetaType = new HashMap<Integer, MetaType>();

	public ScriptObject()
	{
	}

	/** 등록된 메타 정보를 모두 지우고 새로 등록을 시작한다. */
	public void initializeExt()
	{
		synchronized (ms_mapMetaType)
		{
			ms_mapMetaType.clear();
		}
	}

	public void beginRegMetaExtObject(int nTypeID, String sTypeName, int nCount)
	{
		MetaType type = new MetaType();
		type.nTypeID = nTypeID;
		type.sTypeName = sTypeName;
		type.nCount = nCount;
		synchronized (ms_mapMetaType)
		{
			ms_mapMetaType.put(nTypeID, type);
		}
	}

	public void addRegMetaExtObject(int nTypeID, String sName, Class<?> oClass, String sSetMethod, String sGetMethod,
			String sMethod, String sArgFormat, boolean bProperty)
	{
		synchronized (ms_mapMetaType)
		{
			MetaType type = ms_mapMetaType.get(nTypeID);
			// begin 없이 add 하면 무시한다.
			if (type == null || type.bComplete)
				return;

			MetaItem item = new MetaItem();
			item.sName = sName;
			item.oClass = oClass;
			item.sSetMethod = sSetMethod;
			item.sGetMethod = sGetMethod;
			item.sMethod = sMethod;
			item.sArgFormat = (sArgFormat == null) ? "" : sArgFormat;
			item.bProperty = bProperty;
			type.mapItems.put(sName, item);
		}
	}

	public void endRegMetaExtObject(int nTypeID)
	{
		synchronized (ms_mapMetaType)
		{
			MetaType type = ms_mapMetaType.get(nTypeID);
			if (type != null)
				type.bComplete = true;
		}
	}

	/** 등록이 끝난 타입의 메타 정보. 없으면 null. */
	public static MetaType getMetaType(int nTypeID)
	{
		synchronized (ms_mapMetaType)
		{
			MetaType type = ms_mapMetaType.get(nTypeID);
			return (type != null && type.bComplete) ? type : null;
		}
	}
}
