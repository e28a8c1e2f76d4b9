/*
 * Compiles a REALAP expression once into reverse Polish order with a shunting-yard pass, then
 * evaluates it repeatedly against live field values. parse resolves every field name to a numeric
 * handle through the callback and stores the token list. calc replays that list on a value stack
 * and asks the same callback for each handle's current number. parse must run before calc: until a
 * parse succeeds, isParsed is false and calc yields 0.
 */
package com.lanvatix.engine.data;

import java.util.ArrayList;

/**
 * 실시간 계산 필드(REALAP exp)의 수식. 숫자, 필드 이름("tr.block.field"), + - * / %, 괄호, 단항 부호,
 * 비교(&lt; &gt; &lt;= &gt;= == !=, 참 1 거짓 0)를 쓴다. 필드 이름은 parse 때 콜백으로 번호를 받아 두고,
 * calc 때 그 번호로 값을 받는다.
 */
public class SmartMacro
{
	public interface ISmartMacroCallback
	{
		public long smartMacroParseNumber(String szName);
		public double smartMacroGetNumber(long nParam);
		public String smartMacroGetString(int nParam);
		public int smartMacroParseString(String szName);
	}

	private static final int T_NUM = 0;
	private static final int T_VAR = 1;
	private static final int T_OP  = 2;
	private static final int T_NEG = 3;

	private static class Token
	{
		int		nType;
		double	dValue;
		long	nParam;
		String	sOp;
	}

	/**
	 * Null means there has been no successful parse. parse clears it first, so a failed reparse
	 * also discards the previous expression.
	 */
	private ArrayList<Token>		m_arrRPN		= null;
	private ISmartMacroCallback		m_oCallback		= null;
	private String					m_sExpression	= "";

	public SmartMacro()
	{
	}

	public boolean isParsed()
	{
		return m_arrRPN != null;
	}

	/** 수식을 읽어 둔다. 형식이 틀리면 false 이고 calc 는 0 을 돌려준다. */
	public boolean parse(String expression, ISmartMacroCallback callback)
	{
		m_sExpression = (expression == null) ? "" : expression;
		m_oCallback = callback;
		m_arrRPN = null;

		ArrayList<Token> output = new ArrayList<Token>();
		ArrayList<Token> stack = new ArrayList<Token>();
		String exp = m_sExpression;
		int i = 0;
		// Records whether an operand or an operator comes next. This is what tells a unary minus
		// from a binary one and rejects inputs such as "2 3" or "1+".
		boolean expectOperand = true;

		while (i < exp.length())
		{
			char c = exp.charAt(i);
			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}

			if (expectOperand)
			{
				if (Character.isDigit(c) || c == '.')
				{
					int start = i;
					while (i < exp.length() && (Character.isDigit(exp.charAt(i)) || exp.charAt(i) == '.'))
						i++;
					Token t = new Token();
					t.nType = T_NUM;
					try
					{
						// A run such as "1.2.3" passes the scan but fails here, which rejects the
						// whole expression.
						t.dValue = Double.parseDouble(exp.substring(start, i));
					}
					catch (NumberFormatException e)
					{
						return false;
					}
					output.add(t);
					expectOperand = false;
				}
				else if (Character.isLetter(c) || c == '_')
				{
					int start = i;
					while (i < exp.length() && (Character.isLetterOrDigit(exp.charAt(i)) || exp.charAt(i) == '_' || exp.charAt(i) == '.'))
						i++;
					Token t = new Token();
					t.nType = T_VAR;
					// Names may contain dots, so "tr.block.field" is one token. It is resolved to
					// a handle now, not at each calc.
					t.nParam = (callback == null) ? 0 : callback.smartMacroParseNumber(exp.substring(start, i));
					output.add(t);
					expectOperand = false;
				}
				else if (c == '(')
				{
					Token t = new Token();
					t.nType = T_OP;
					t.sOp = "(";
					stack.add(t);
					i++;
				}
				else if (c == '-' || c == '+')
				{
					// Unary minus becomes a NEG token on the operator stack; unary plus is dropped
					// because it changes nothing.
					if (c == '-')
					{
						Token t = new Token();
						t.nType = T_NEG;
						t.sOp = "neg";
						stack.add(t);
					}
					i++;
				}
				else
					return false;
			}
			else
			{
				if (c == ')')
				{
					while (!stack.isEmpty() && !"(".equals(stack.get(stack.size() - 1).sOp))
						output.add(stack.remove(stack.size() - 1));
					// A closing parenthesis with no matching opener rejects the expression.
					if (stack.isEmpty())
						return false;
					stack.remove(stack.size() - 1);
					i++;
					continue;
				}

				// Two-character operators are tried first, so "<=" is not read as "<" followed by
				// "=".
				String op = readOperator(exp, i);
				if (op == null)
					return false;
				i += op.length();

				while (!stack.isEmpty())
				{
					Token top = stack.get(stack.size() - 1);
					// Operators of equal or higher precedence are popped first, which makes binary
					// operators left-associative: "2-3-4" becomes 2 3 - 4 - and gives -5. NEG
					// ranks above all, so "-a*b" negates a before multiplying.
					if ("(".equals(top.sOp) || precedence(top) < precedence(op))
						break;
					output.add(stack.remove(stack.size() - 1));
				}
				Token t = new Token();
				t.nType = T_OP;
				t.sOp = op;
				stack.add(t);
				expectOperand = true;
			}
		}

		// Ending right after an operator, or on empty input, is an error.
		if (expectOperand)
			return false;
		while (!stack.isEmpty())
		{
			Token t = stack.remove(stack.size() - 1);
			// A parenthesis still open at the end rejects the expression.
			if ("(".equals(t.sOp))
				return false;
			output.add(t);
		}
		if (output.isEmpty())
			return false;

		m_arrRPN = output;
		return true;
	}

	private static String readOperator(String exp, int i)
	{
		String[] ops = { "<=", ">=", "==", "!=", "<", ">", "+", "-", "*", "/", "%" };
		for (String op : ops)
		{
			if (exp.startsWith(op, i))
				return op;
		}
		return null;
	}

	private static int precedence(Token t)
	{
		if (t.nType == T_NEG)
			return 4;
		return precedence(t.sOp);
	}

	private static int precedence(String op)
	{
		if (op.equals("*") || op.equals("/") || op.equals("%"))
			return 3;
		if (op.equals("+") || op.equals("-"))
			return 2;
		return 1;
	}

	/** 현재 필드 값으로 수식을 계산한다. 0 으로 나누면 0. */
	public double calc()
	{
		if (m_arrRPN == null)
			return 0;

		// Each token pushes at most one value, so the token count bounds the stack depth.
		double[] stack = new double[m_arrRPN.size()];
		int sp = 0;
		for (Token t : m_arrRPN)
		{
			switch (t.nType)
			{
				case T_NUM:
					stack[sp++] = t.dValue;
					break;
				case T_VAR:
					stack[sp++] = (m_oCallback == null) ? 0 : m_oCallback.smartMacroGetNumber(t.nParam);
					break;
				case T_NEG:
					// NEG works in place on the top value and leaves the depth unchanged.
					stack[sp - 1] = -stack[sp - 1];
					break;
				default:
				{
					// Operands come off in reverse order, so b is the right-hand side: for "7-2",
					// a is 7 and b is 2.
					double b = stack[--sp];
					double a = stack[--sp];
					stack[sp++] = apply(t.sOp, a, b);
					break;
				}
			}
		}
		return sp > 0 ? stack[sp - 1] : 0;
	}

	private static double apply(String op, double a, double b)
	{
		switch (op)
		{
			case "+":	return a + b;
			case "-":	return a - b;
			case "*":	return a * b;
			// A zero divisor gives 0 instead of infinity or NaN, for both division and remainder.
			case "/":	return (b == 0) ? 0 : a / b;
			case "%":	return (b == 0) ? 0 : a % b;
			// Comparisons give 1 or 0 so they can feed further arithmetic, for example
			// "(a>b)*100".
			case "<":	return a < b ? 1 : 0;
			case ">":	return a > b ? 1 : 0;
			case "<=":	return a <= b ? 1 : 0;
			case ">=":	return a >= b ? 1 : 0;
			case "==":	return a == b ? 1 : 0;
			case "!=":	return a != b ? 1 : 0;
			default:	return 0;
		}
	}
}
