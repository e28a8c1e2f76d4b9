package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.elrivia.corelib.control.grid.GridInfoCell;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * <pre>
 * 프로젝트명 : corelib
 * 작성 목적 :
 *	- 계좌리스트 아이템의 기본 그리기 클래스
 * </pre>
 */
public class CtlAccountItem extends View
{
	/** 계좌정보 */
	private AccountInfo accountInfo=null;

	/** 계좌번호 텍스트 */
	private String accountNoText=null;

	/** 상품명 */
	private String productName=null;

	/** 계좌명 */
	private String accountName=null;

	/** 계좌 별칭 */
	private String accountByName=null;

	/** 계좌 구분 */
	private byte accountStyle;

	/** 상품명 보임 여부 */
	private boolean showProductName=true;

	/** 계좌명칭 보임 여부 */
	private boolean showAccountName=true;

	/** 일렬 표시 여부 */
	private boolean displayHorizontal=false;

	/** 일반 글자 색상 */
	private int textColor=ResourceManager.getColor(95);

	/** 일반 글자크기 */
	private float textSize=0;

	/** 타입페이스 */
	private Typeface typeface=null;

	/** 볼드처리 */
	private boolean fakeBold = false;

	/** 고객명 언더라인 지정 */
	private boolean textUnderline = false;

	/** 보조 글자 색상 */
	private int smallTextColor=ResourceManager.getColor(96);

	/** 보조 글자 크기 */
	private float smallTextSize=0;

	/** 배경색 */
	private int backColor=Color.WHITE;

	/** 그리기 액세스 */
	private DrawPaint drawPaint=null;

	/**
	 * 생성자
	 *
	 * @param context
	 * 		컨텍스트
	 * @param drawPaint
	 * 		그리기 엑세스
	 */
	public CtlAccountItem(Context context, DrawPaint drawPaint)
	{
		super(context);
		this.drawPaint=drawPaint;

		setBackgroundDrawable(ResourceManager.getColorDrawable(0, 0));
	}

	/**
	 * 다른 객체의 화면 설정값들을 복사한다
	 *
	 * @param targetAttr
	 */
	public void copyDisplayAttr(CtlAccountItem targetAttr)
	{
		if(targetAttr==null) return;

		showProductName	=targetAttr.showProductName	;	// 상품명 보임 여부
		showAccountName	=targetAttr.showAccountName	;	// 계좌명칭 보임 여부
		displayHorizontal	=targetAttr.displayHorizontal	;	// 일렬 표시 여부
		textColor			=targetAttr.textColor			;	// 일반 글자 색상
		textSize			=targetAttr.textSize			;	// 일반 글자크기
		typeface			=targetAttr.typeface			;	// 타입페이스
		fakeBold			=targetAttr.fakeBold			;	// 볼드처리
		textUnderline		=targetAttr.textUnderline		;	// 고객명 언더라인 지정
		smallTextColor		=targetAttr.smallTextColor	;	// 보조 글자 색상
		smallTextSize		=targetAttr.smallTextSize		;	// 보조 글자 크기
		backColor			=targetAttr.backColor			;	// 배경색
		drawPaint			=targetAttr.drawPaint			;	// 그리기 엑세스

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.save();

		// 출력영역
		RectF rcView=new RectF(0, 0, getWidth(), getHeight());

		// 출력 영역 할당
		canvas.clipRect(rcView);

		// 출력 영역 마진 계산
		rcView.left+=getPaddingLeft();
		rcView.top+=getPaddingTop();
		rcView.right-=getPaddingRight();
		rcView.bottom-=getPaddingBottom();

		// 그리기 객체가 빈객체면 종료
		if(drawPaint==null) { canvas.restore(); return; }

		// 내부 여백
		float spc=Util.calcFloatResize(10.1f, 1);
		float spcVer=Util.calcFloatResize(10.1f, 0);
		rcView.left+=spc;
		rcView.top+=spcVer;
		rcView.right-=spc;
		rcView.bottom-=spcVer;

		// 2줄 디스플레이 모드
		boolean display2Line=(showProductName || showAccountName);

		float drawStartX, drawStartY=0;

		if(typeface!=null) drawPaint.setTypeface(typeface);

		// 계좌번호 그리기
		if(accountNoText!=null && !accountNoText.isEmpty())
		{
			if(textSize>0) drawPaint.setTextSize(textSize);
			drawPaint.setAlignVer(4);

			// 상품명과함께 보일경우
			drawStartX=rcView.left;
			float drawField=rcView.height();
			if(display2Line && !displayHorizontal) drawField=drawField*0.65f;
			drawStartY=rcView.top+drawPaint.getTextAlignPos(1, 1, drawField);

			// 출력 위치가 영역 위로 벗어나면 조정
			if(drawStartY<rcView.top) drawStartY=rcView.top;

			drawPaint.setUnderlineText(textUnderline);
			if(isEnabled()) drawPaint.setColor(textColor);
			else drawPaint.setColor(smallTextColor);
			drawPaint.setTypeface(ResourceManager.getNumericFont());

			if(accountByName.equals(""))  canvas.drawText(accountNoText+GridInfoCell.decode("")+accountName, drawStartX, drawStartY, drawPaint);
			else   canvas.drawText(accountNoText+TRInfo.decodeScrambled("")+accountByName, drawStartX, drawStartY, drawPaint);


		}

		drawPaint.setTypeface(ResourceManager.getFont());
		drawPaint.setFakeBoldText(false);

		drawPaint.setUnderlineText(false);
		// 상품명과 계좌명을 보조글자로 그린다.
		if(display2Line)
		{
			// 글자 모양을 설정한다.
			if(smallTextSize>0) drawPaint.setTextSize(smallTextSize);
			drawPaint.setColor(smallTextColor);
			if(!displayHorizontal) drawStartY=rcView.top+drawPaint.getTextAlignPos(3, 1, rcView.height());

			// 상품명과함께 보일경우
			String drawText="";
			if(showProductName && productName!=null)
			{
				drawText+=productName;

				// 계좌명칭과 함께 보일경우 사이에 구분 문자열을 넣음
				if(showAccountName && accountName!=null)
					drawText+=GridInfoCell.decode("");
			}

			// 계좌명칭이 보일 경우
			if(showAccountName && accountName!=null)
			{
				drawText+=accountName;
			}

			// 출력
			if(drawText!=null)
			{
				// 오른쪽정렬
				if(displayHorizontal)
				{
					float drawLen=drawPaint.measureText(drawText);
					drawStartX=rcView.right-drawLen;
				}
				else drawStartX=rcView.left;
				canvas.drawText(drawText, drawStartX, drawStartY, drawPaint);
			}
		}

		// 그리기 클리어
		canvas.restore();
	}

	/**
	 * 뷰의 모든 객체를 해제한다.
	 */
	public void releaseView()
	{
		accountInfo=null;
		accountNoText=null;
		productName=null;
		accountName=null;
	}

	/**
	 * 계좌정보를 설정한다.
	 *
	 * @param style
	 *        계좌표시 구분
	 * @param accInfo
	 *        계좌정보
	 */
	public void setAccountInfo(byte style, AccountInfo accInfo)
	{
		accountInfo=accInfo;
		accountStyle=style;
		if(accountInfo!=null)
		{
			// 특정 계좌번호 값이면 그대로 표시한다.
			if(accountInfo.m_sAccCANo.equals(TRInfo.decodeScrambled("")))
				accountNoText=accountInfo.m_sAccCANo;
			else
				accountNoText=accountInfo.getAccountNoText(accountStyle);
			productName=accountInfo.m_sAccPRNAME;
			accountName=accountInfo.m_sAccCAName;
			accountByName = accountInfo.m_sAccByName;
		}
		else
		{
			accountNoText="";
			productName="";
			accountName="";
			accountByName="";
		}

		invalidate();
	}

	/**
	 * 계좌명칭 보임 여부를 설정한다.
	 *
	 * @param isDisplay
	 *        계좌명칭 보임 여부
	 */
	public void setDisplayAccountName(boolean isDisplay)
	{
		showAccountName=isDisplay;
	}

	/**
	 * 상품명 보임 여부를 설정한다.
	 *
	 * @param isDisplay
	 *        상품명 보임 여부
	 */
	public void setDisplayProductName(boolean isDisplay)
	{
		showProductName=isDisplay;
	}

	/**
	 * 보조 글자 색상을 설정한다.
	 *
	 * @param color
	 *        보조 글자 색상
	 */
	public void setTextColorSmall(int color)
	{
		smallTextColor=color;
		invalidate();
	}

	/**
	 * 계좌정보를 설정한다.
	 *
	 * @param accInfo
	 *        계좌정보
	 */
	public void setAccountInfo(AccountInfo accInfo)
	{
		accountInfo=accInfo;
		accountStyle=0;
		if(accountInfo!=null)
		{
			accountNoText=accountInfo.getAccountNoText();
			productName=accountInfo.m_sAccPRNAME;
			accountName=accountInfo.m_sAccCAName;
			accountByName=accountInfo.m_sAccByName;
		}
		else
		{
			accountNoText="";
			productName="";
			accountName="";
			accountByName="";
		}

		// 다시 그림
		invalidate();
	}

	/**
	 * 화면 속성을 설정한다.
	 *
	 * @param displayProduct
	 * 		상품명 보임 여부
	 * @param displayAccount
	 * 		계좌명칭 보임 여부
	 */
	public void setDisplayAttr(boolean displayProduct,boolean displayAccount)
	{
		showProductName=displayProduct;
		showAccountName=displayAccount;
	}

	/**
	 * 계좌정보를 얻어온다.
	 *
	 * @return
	 * 		계좌정보
	 */
	public AccountInfo getAccountInfo()
	{
		return accountInfo;
	}

	/**
	 * 출력 엑세스 클래스를 설정한다.
	 *
	 * @param drawPaint
	 * 		출력 엑세스 클래스
	 */
	public void setDrawPaint(DrawPaint drawPaint)
	{
		this.drawPaint=drawPaint;
	}

	/**
	 * 일반 글자 색상을 설정한다.
	 *
	 * @param color
	 *        일반 글자 색상
	 */
	public void setTextColor(int color)
	{
		textColor=color;
		invalidate();
	}

	/**
	 * 일반 글자 크기를 설정한다.
	 *
	 * @param size
	 *        일반 글자 크기
	 */
	public void setTextSize(float size)
	{
		textSize=size;
		invalidate();
	}

	/**
	* 언더라인 지정
	*
	* @param bUnderline 언더라인 유무
	*/
	public void setTextUnderline(boolean bUnderline)
	{
		this.textUnderline = bUnderline;
	}

	/**
	 * 표시 방법 설정
	 *
	 * @param displayHorizontal
	 *        표시 방법
	 */
	public void setDisplayHorizontal(boolean displayHorizontal)
	{
		this.displayHorizontal=displayHorizontal;
	}

	/**
	 * 배경색을 설정한다.
	 *
	 * @param color
	 *        배경색
	 */
	public void setBackColor(int color)
	{
		backColor = color;
		invalidate();
	}

	/**
	 * 보조 글자 크기를 설정한다.
	 *
	 * @param size
	 *        보조 글자 크기
	 */
	public void setTextSizeSmall(float size)
	{
		smallTextSize=size;
		invalidate();
	}

	/**
	 * 글자 모양을 설정한다.
	 *
	 * @param typeface
	 *        글자 모양
	 */
	public void setTypeface(Typeface typeface)
	{
		this.typeface=typeface;
		invalidate();
	}
}
