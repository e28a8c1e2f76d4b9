/*
 * Runs one form's Lua script on LuaJ and lets that script call back into Java objects. NewState
 * must come first: it builds fresh standard globals and publishes the form manager, plus its data
 * manager when there is one. LoadScript then runs a chunk so that its function definitions land in
 * those globals, and CallEvent looks up "<type>_<name>" and invokes it with arguments decoded by
 * parseArgs and toLua. Objects published through addExtObject are wrapped by wrapObject, which
 * reads the shared ScriptObject metadata for the type id. Registered properties go through getter
 * and setter methods, and registered functions go through MetaFunction and callJava by reflection.
 * close drops the globals, and after that every entry point returns early.
 */
package com.lanvatix.engine.form;

import com.lanvatix.engine.util.MVLOG;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.ThreeArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 폼 하나의 스크립트 실행기(Lua, LuaJ 위에서 동작).
 * - 폼 매니저는 전역 "Form", 데이터매니저는 전역 "DATAMANAGER", 컨트롤은 자기 이름의 전역으로 노출된다.
 *   ScriptObject 에 등록된 속성/함수 이름은 그 이름으로, 그 밖의 공개 Java 메서드는 obj:Method(...) 로 부른다.
 * - 이벤트는 전역 함수 "<type>_<name>" 을 호출한다. 예: Form_OnFormInit(), DATAMANAGER_OnReceiveTranData(trid).
 *   인자는 format 의 글자(S 문자열, I 정수, D/F 실수, B 논리) 순서로 args 의 "<<값>>" 들을 변환한다.
 */
public class MVScriptObject extends ScriptObject
{
	/**
	 * Type ids used as keys into the shared metadata registry, so the form manager and the data
	 * manager are wrapped with whatever was registered under these ids.
	 */
	public static final int TYPE_FORM			= 0;
	public static final int TYPE_DATAMANAGER	= 33;

	/**
	 * Lua global environment for this form. It is null before NewState and after close, and each
	 * public method then does nothing or returns false or null.
	 */
	protected Globals		m_oGlobals	= null;
	protected MVFormManager	m_oFormMngr	= null;

	public MVScriptObject()
	{
	}

	/**
	 * Calling this again replaces the whole environment, so any functions loaded and objects added
	 * earlier are gone and must be loaded and added again.
	 */
	public void NewState(MVFormManager formMngr)
	{
		m_oFormMngr = formMngr;
		m_oGlobals = JsePlatform.standardGlobals();

		if (formMngr != null)
		{
			// DATAMANAGER is only published when the form manager returns a data manager;
			// otherwise it stays nil in Lua.
			addExtObject(TYPE_FORM, "Form", formMngr);
			if (formMngr.getMVDataManager() != null)
				addExtObject(TYPE_DATAMANAGER, "DATAMANAGER", formMngr.getMVDataManager());
		}
	}

	/** 스크립트를 읽어 실행(함수 정의 등록)한다. 문법/실행 오류는 로그로 남기고 false. */
	public boolean LoadScript(String script)
	{
		// A script of only whitespace is rejected before compiling and gives false.
		if (m_oGlobals == null || script == null || script.trim().length() == 0)
			return false;
		try
		{
			// The chunk name appears in Lua error messages, so errors point at the screen file;
			// "form" is used when no screen file is known.
			String chunkName = (m_oFormMngr != null && m_oFormMngr.getScreenFile() != null) ? m_oFormMngr.getScreenFile() : "form";
			// load compiles the chunk and call runs its top level, which is where function
			// definitions become globals; a failure in either step raises LuaError.
			m_oGlobals.load(script, chunkName).call();
			return true;
		}
		catch (LuaError e)
		{
			MVLOG.e("MVScriptObject", "LoadScript : " + e.getMessage());
			return false;
		}
	}

	/** 이벤트 함수가 있으면 호출하고 그 첫 반환값을 문자열로 돌려준다. 없으면 null. */
	public String CallEvent(String type, String name, String format, String args)
	{
		if (m_oGlobals == null)
			return null;

		// For example, type "Form" and name "OnFormInit" look up the global Form_OnFormInit; a
		// missing or non-function global gives null and no error.
		LuaValue func = m_oGlobals.get(type + "_" + name);
		if (!func.isfunction())
			return null;

		try
		{
			Varargs ret = func.invoke(LuaValue.varargsOf(parseArgs(format, args)));
			// Only the first return value counts. No return value, or nil, gives null, and numbers
			// or booleans come back as text through tojstring.
			return ret.narg() > 0 && !ret.arg1().isnil() ? ret.arg1().tojstring() : null;
		}
		catch (LuaError e)
		{
			// Errors raised by the script, and Java failures that callJava rethrows as LuaError,
			// are logged and turned into null.
			MVLOG.e("MVScriptObject", "CallEvent " + type + "_" + name + " : " + e.getMessage());
			return null;
		}
	}

	public void close()
	{
		m_oGlobals = null;
		m_oFormMngr = null;
	}

	public void addExtObject(int type, String name, Object obj)
	{
		if (m_oGlobals == null || name == null || name.length() == 0)
			return;
		// A null obj clears the global, the same as deleteExtObject.
		m_oGlobals.set(name, obj == null ? LuaValue.NIL : wrapObject(type, obj));
	}

	public void deleteExtObject(String name)
	{
		if (m_oGlobals == null || name == null || name.length() == 0)
			return;
		m_oGlobals.set(name, LuaValue.NIL);
	}

	// ----------------------------------------------------------------------------------------

	protected static LuaValue[] parseArgs(String format, String args)
	{
		// Produces one value per format letter, taken in order from the "<<...>>" segments. For
		// example, format "SI" with args "<<abc>><<12>>" gives "abc" and then 12. If the segments
		// run out there are fewer values than letters, and segments beyond the format length are
		// ignored.
		ArrayList<LuaValue> values = new ArrayList<LuaValue>();
		if (format == null) format = "";
		if (args == null) args = "";

		int pos = 0;
		for (int i = 0; i < format.length(); i++)
		{
			int start = args.indexOf("<<", pos);
			if (start < 0)
				break;
			// Without a closing ">>" the value runs to the end of args.
			int end = args.indexOf(">>", start + 2);
			if (end < 0)
				end = args.length();
			String value = args.substring(start + 2, end);
			// min keeps pos inside args when end was args.length, so the next indexOf finds
			// nothing and the loop stops.
			pos = Math.min(args.length(), end + 2);
			values.add(toLua(format.charAt(i), value));
		}
		return values.toArray(new LuaValue[values.size()]);
	}

	protected static LuaValue toLua(char type, String value)
	{
		try
		{
			switch (Character.toUpperCase(type))
			{
				case 'I':
				case 'L':
					return LuaValue.valueOf(Long.parseLong(value.trim()));
				case 'D':
				case 'F':
					return LuaValue.valueOf(Double.parseDouble(value.trim()));
				case 'B':
					return LuaValue.valueOf(value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
				default:
					return LuaValue.valueOf(value);
			}
		}
		catch (NumberFormatException e)
		{
			// A value that does not parse, such as "abc" for I, is passed on as a string rather
			// than failing.
			return LuaValue.valueOf(value);
		}
	}

	/**
	 * 등록된 메타 정보가 있으면 그 이름들을 먼저 찾는 프록시 테이블을, 없으면 Java 객체 그대로를 돌려준다.
	 */
	protected LuaValue wrapObject(int type, final Object obj)
	{
		// getMetaType returns null until registration for the type is ended, and then, or when the
		// type has no items, the plain coerced object is used and Lua sees only its public Java
		// members.
		final LuaValue javaValue = CoerceJavaToLua.coerce(obj);
		final MetaType meta = getMetaType(type);
		if (meta == null || meta.mapItems.isEmpty())
			return javaValue;

		// The proxy table stays empty, so every read and write goes through __index and
		// __newindex.
		LuaTable proxy = new LuaTable();
		LuaTable metatable = new LuaTable();
		metatable.set(LuaValue.INDEX, new TwoArgFunction()
		{
			@Override
			public LuaValue call(LuaValue self, LuaValue key)
			{
				// Registered names take priority over Java members of the same name.
				MetaItem item = key.isstring() ? meta.mapItems.get(key.tojstring()) : null;
				if (item == null)
				{
					// 등록되지 않은 이름은 Java 메서드로 부르되, self(프록시)를 Java 객체로 바꿔 넘긴다.
					final LuaValue member = javaValue.get(key);
					if (!member.isfunction())
						return member;
					return new VarArgFunction()
					{
						@Override
						public Varargs invoke(Varargs args)
						{
							// obj:Method(...) passes the proxy as self; subargs(2) drops it and
							// the Java object takes its place, so the Java method gets a valid
							// receiver.
							return member.invoke(LuaValue.varargsOf(javaValue, args.subargs(2)));
						}
					};
				}
				if (item.bProperty)
					return item.sGetMethod == null ? LuaValue.NIL : CoerceJavaToLua.coerce(callJava(obj, item.sGetMethod, "", LuaValue.NONE, 1));
				// A new function object is created on each lookup.
				return new MetaFunction(obj, item);
			}
		});
		metatable.set(LuaValue.NEWINDEX, new ThreeArgFunction()
		{
			@Override
			public LuaValue call(LuaValue self, LuaValue key, LuaValue value)
			{
				MetaItem item = key.isstring() ? meta.mapItems.get(key.tojstring()) : null;
				// The setter always gets one String argument converted from the Lua value. A
				// property without a setter, or an unregistered name, is set on the Java value
				// instead.
				if (item != null && item.bProperty && item.sSetMethod != null)
					callJava(obj, item.sSetMethod, "S", value, 1);
				else
					javaValue.set(key, value);
				return LuaValue.NONE;
			}
		});
		proxy.setmetatable(metatable);
		return proxy;
	}

	/** obj:name(...) 으로 불리는 등록 함수. 첫 인자(self)는 건너뛴다. */
	protected static class MetaFunction extends VarArgFunction
	{
		private final Object	m_oTarget;
		private final MetaItem	m_oItem;

		MetaFunction(Object target, MetaItem item)
		{
			m_oTarget = target;
			m_oItem = item;
		}

		@Override
		public Varargs invoke(Varargs args)
		{
			// firstArg 2 skips self, which sits at position 1.
			return CoerceJavaToLua.coerce(MVScriptObject.callJava(m_oTarget, m_oItem.sMethod, m_oItem.sArgFormat, args, 2));
		}
	}

	/** format 에 맞춰 Lua 인자를 Java 값으로 바꿔 이름이 같은 공개 메서드를 호출한다. */
	protected static Object callJava(Object target, String methodName, String format, Varargs args, int firstArg)
	{
		if (target == null || methodName == null || methodName.length() == 0)
			return null;

		// The format length sets the parameter count, and each letter picks both the parameter
		// type for getMethod and the conversion. For example, "SI" with obj:Foo("a", 3) looks for
		// public Foo(String, int) and calls Foo("a", 3). Missing arguments are nil and become 0,
		// false or null.
		int count = format.length();
		Class<?>[] types = new Class<?>[count];
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++)
		{
			LuaValue arg = args.arg(firstArg + i);
			switch (Character.toUpperCase(format.charAt(i)))
			{
				case 'I': types[i] = int.class;		values[i] = arg.toint();		break;
				case 'L': types[i] = long.class;	values[i] = arg.tolong();		break;
				case 'D': types[i] = double.class;	values[i] = arg.todouble();		break;
				case 'F': types[i] = float.class;	values[i] = arg.tofloat();		break;
				case 'B': types[i] = boolean.class;	values[i] = arg.toboolean();	break;
				default:  types[i] = String.class;	values[i] = arg.isnil() ? null : (String)CoerceLuaToJava.coerce(arg, String.class); break;
			}
		}

		try
		{
			// getMethod finds only public methods whose parameter types match exactly; no widening
			// or overload matching is tried.
			Method method = target.getClass().getMethod(methodName, types);
			return method.invoke(target, values);
		}
		catch (Exception e)
		{
			// Any reflection failure, including an exception thrown inside the target method,
			// becomes a LuaError that the Lua caller or CallEvent sees.
			throw new LuaError(methodName + " : " + e);
		}
	}
}
