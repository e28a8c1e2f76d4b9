/*
 * Shows one ImageView that fills this container, and every change of image goes through setSource.
 * The src property, the Source script property, setCaption, query updates and cell messages all
 * end in setSource, which loads by m_nImageTarget: a resource name, a downloaded address, or a
 * file path. Because setSource uses the target current at call time, the target attribute must
 * come before src for the first image to load the right way. initAfterCreate connects only the
 * import link, and updateOutputData feeds record 0 of that field into setSource.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ImageDownloader;
import com.elrivia.corelib.util.ResourceManager;

/**
 * 이미지 컨트롤. 이미지 이름(또는 주소)을 받아 보여 준다.
 * 대상(target): 0 리소스 이미지 이름, 1 인터넷 주소(내려받아 표시), 2 기기 파일 경로.
 * 폼 속성: CtlContainer 속성 + target, src(처음 이미지), waitimage(받는 동안 보일 이미지), import("tr,block,field")
 */
public class CtlImage extends CtlContainer
{
	public static final int			TARGET_RESOURCE	= 0;
	public static final int			TARGET_URL		= 1;
	public static final int			TARGET_FILE		= 2;

	/**
	 * One downloader is shared by all image controls. It is created on the first URL source.
	 */
	private static ImageDownloader	ms_oDownloader	= null;

	public ImageView				m_oImageView;
	public int						m_nImageTarget	= TARGET_RESOURCE;
	public String					m_sSource		= "";
	public String					m_sWaitImage	= "";
	public TRInfo					m_oImportInfo	= null;

	public CtlImage(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oImageView = new ImageView(context);
		m_oImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The view matches the parent in both directions, and FIT_CENTER scales the image inside
		// it without changing its aspect.
		addView(m_oImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.IMAGEID, ELEMENTS.IMAGE, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.IMAGEID, CtlImage.class);
		// Exposes Source to scripts for both reading and writing.
		obj.addRegMetaExtObject(ELEMENTS.IMAGEID, "Source", CtlImage.class, "setSource", "getSource", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.IMAGEID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			// Any value other than 1 or 2 falls to the resource branch of setSource. Non-numeric
			// text throws NumberFormatException.
			case "target":		m_nImageTarget = Integer.parseInt(value.trim());	return true;
			// Loads immediately, using whatever target is set at this point.
			case "src":			setSource(value);									return true;
			case "waitimage":	m_sWaitImage = value;								return true;
			case "import":		m_oImportInfo = new TRInfo(value, false);			return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.IMAGE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.IMAGEID;
	}

	public int getImageTarget()
	{
		return m_nImageTarget;
	}

	public String getSource()
	{
		return m_sSource;
	}

	/** 대상 종류에 따라 이미지를 읽어 보여 준다. 없는 이미지면 비운다. */
	public void setSource(String source)
	{
		// Null becomes empty and the source is trimmed; an empty source clears the image and stops
		// here.
		m_sSource = (source == null) ? "" : source.trim();
		if (m_sSource.length() == 0)
		{
			m_oImageView.setImageDrawable(null);
			return;
		}
		switch (m_nImageTarget)
		{
			case TARGET_URL:
				if (ms_oDownloader == null)
					ms_oDownloader = new ImageDownloader();
				ms_oDownloader.download(m_sSource, m_oImageView);
				break;
			case TARGET_FILE:
				// decodeFile returns null for a missing or undecodable file, which leaves the view
				// empty.
				m_oImageView.setImageBitmap(BitmapFactory.decodeFile(m_sSource));
				break;
			default:
				// Resource is also the fallback for any unknown target value.
				m_oImageView.setImageDrawable(ResourceManager.getImage(m_sSource));
				break;
		}
	}

	/** 내려받는 동안(스크롤 중) 대기 이미지를 보인다. */
	public void showWaitImage()
	{
		// With no wait image name set, the view is simply cleared.
		Drawable wait = (m_sWaitImage.length() == 0) ? null : ResourceManager.getImage(m_sWaitImage);
		m_oImageView.setImageDrawable(wait);
	}

	@Override
	public String getCaption()
	{
		return m_sSource;
	}

	@Override
	public void setCaption(String caption)
	{
		// Routing the caption to the source lets the Caption script property and text-setting
		// callers change the image.
		setSource(caption);
	}

	@Override
	public void initAfterCreate()
	{
		// Only the import link is connected; nothing is connected when the data manager is null.
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (m_oImportInfo != null && dataManager != null)
			m_oImportInfo.connectDataInfo(dataManager, this);
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		// Returns false when there is no link or the update is for other data. It returns true
		// once the update matches, even when there are no records and the image stays as it was.
		if (m_oImportInfo == null)
			return false;
		TRInfo.TRBlockField field = m_oImportInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		if (field == null)
			return false;
		FieldData data = new FieldData();
		if (info.nCount > 0 && m_oFormMgr.getDataManager().getFieldData(false, 0, field.trIndex, field.blockIndex, field.fieldIndex, data))
			setSource(data.strData);
		return true;
	}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		// Used as a grid or table cell, msgParam carries the image source.
		if (msgData instanceof FieldData)
		{
			setSource(msgParam);
			return null;
		}
		return super.procMessage(msgName, msgParam, msgData);
	}
}
