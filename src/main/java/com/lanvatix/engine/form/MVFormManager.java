/*
 * Runs one screen form inside a tree of nested forms. It parses a TBXML document into screen
 * metadata, layout rectangles, controls, script and data definitions. It then moves the form
 * through the STATE_* lifecycle and sends every script event through fireEvent to m_oScriptObj.
 * The parent/child tree routes control-property access upward for a leading '#' and downward for a
 * "ChildName.rest" path, and it broadcasts refresh, reload, certificate and link events
 * depth-first. A separate owner link lets a popup-style form block its owner's events and return
 * results to it. The expected order is construction with a reader, then loadForm (which consumes
 * the reader), optional reloadForm, and finally destroy, which tears down the whole subtree.
 */
package com.lanvatix.engine.form;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.baseintrf.IFormManager;
import com.lanvatix.engine.baseintrf.ITimerProc;
import com.lanvatix.engine.control.MVCtlForm;
import com.lanvatix.engine.data.MVDataManager;
import com.lanvatix.engine.data.MVRealDataProc;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.util.MVLOG;
import com.elrivia.corelib.form.MapTokenFilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MVFormManager implements IFormManager
{
    /**
     * Orientation values. Callers pass them to changeLayoutMode, and m_nScreenType holds the
     * current one; the LAYOUT_* constants below instead say which orientations the form accepts.
     */
    public static final int LTYPE_VERTICAL = 0;
    public static final int LTYPE_HORIZON  = 1;
    public static final int LTYPE_DEFAULT  = LTYPE_VERTICAL;

    public static final int  LAYOUT_VERTICAL = 1;
    public static final int  LAYOUT_HORIZON  = 2;
	public static final int  LAYOUT_BOTH	 = 3;
	
    /**
     * Holds every live manager: both constructors add to it and destroy removes from it. Whatever
     * traceGarbageForm logs is therefore a manager that has not been destroyed yet.
     */
    protected static HashSet<MVFormManager> formTrace = new HashSet<MVFormManager>();

	/**
	 * Registers the instance only. The activity, reader and child list stay null, and addChild
	 * creates the list on demand.
	 */
	public MVFormManager()
	{
		formTrace.add(this);
	}
	
	/**
	 * The reader is stored here and kept only until loadForm parses it and releases it.
	 */
	public MVFormManager(Activity activity, MVFormManager formManager, TBXML reader)
	{
		formTrace.add(this);
		
		initForm(activity,formManager,reader);
	}

	/**
	 * makeObjects must leave m_oScriptObj non-null, because NewState is called on it right away.
	 * Registering with the parent is what makes the parent's broadcasts and routing reach this
	 * form.
	 */
	private void initForm(Activity activity, MVFormManager formManager, TBXML reader)
	{
		m_oActivity			= activity;
		m_oReader			= reader;
		makeObjects();
		m_oScriptObj.NewState(this);
		m_oParentFormMgr	= formManager;
		m_arrChildFormMngr	= new ArrayList<MVFormManager>();
		if(m_oParentFormMgr != null)
			m_oParentFormMgr.addChild(this);
	}

    /**
     * Iteration order of the HashSet is unspecified, so the counter only numbers the log lines and
     * does not reflect creation order.
     */
    static public void traceGarbageForm()
    {
        Iterator<MVFormManager> iter = formTrace.iterator();

        int count = 0;
        while(iter.hasNext())
        {
            MVFormManager formManager = iter.next();
            MVLOG.d("" + MVFormManager.class.getSimpleName(), String.format("traceGarbageForm counting=[%d], fileName=[%s]", ++count, formManager.getScreenFile()));
        }
    }

	public MVControlManager getMVControlManager()
	{
		return m_oControlMngr;
	}
	
	/**
	 * Children are closed, and fire their own OnFormClose, before this form fires its event, so
	 * handlers run bottom-up. The m_isFormClose guard makes repeat calls no-ops until loadForm or
	 * reloadForm clears it.
	 */
	public void onFormCloseWithChild()
	{
		if(m_isFormClose)
		{
			return;
		}
		m_isFormClose	= true;
		int i = 0;
		if(m_arrChildFormMngr != null)
		{
			int size = m_arrChildFormMngr.size();
			for(i=0; i<size; i++)
			{
				MVFormManager formManager = m_arrChildFormMngr.get(i);
				formManager.onFormCloseWithChild();
			}
		}

		fireEvent("Form" , "OnFormClose" , "" , "");
	}
	
	/**
	 * Closes only this form; children keep their open state.
	 */
	public void onFormClose()
	{
		if(m_isFormClose)
		{
			return;
		}
		m_isFormClose	= true;
		fireEvent("Form" , "OnFormClose" , "" , "");
	}
	
	public boolean isClosed()
	{
		return m_isFormClose;
	}
	
	/**
	 * A second call returns at once because of the STATE_DESTROY check. Pending requests are
	 * cleared across the subtree first, and OnDestroyBefore fires while the script object still
	 * exists.
	 */
	@Override
	public void destroy()
	{
        if (m_nFormState == STATE_DESTROY)
        {
            return;
        }

        clearAllRequest();

        destroyBefore();

        // Undoes the event block that setOwnerFormMngr placed on the owner's form layout.
        if (m_oOwnerFormMgr != null && m_oOwnerFormMgr.getFormLayout() != null)
        {
            m_oOwnerFormMgr.getFormLayout().setBlockEvent(false);
        }

        // The state is set before the children are destroyed. When each child calls removeChild on
        // this form, that call then returns early and leaves the list being iterated below
        // untouched.
        m_nFormState = STATE_DESTROY;

        // Fires OnFormClose across the subtree while the script objects can still receive it.
        onFormCloseWithChild();

        if (m_arrChildFormMngr != null)
        {
            int size = m_arrChildFormMngr.size();
            for (int i = 0; i < size; ++i) {
                m_arrChildFormMngr.get(i).destroy();
            }
            m_arrChildFormMngr.clear();
            m_arrChildFormMngr = null;
        }

        m_oOwnerFormMgr = null;

        if (m_oParentFormMgr != null)
        {
            m_oParentFormMgr.removeChild(this);
            m_oParentFormMgr = null;
        }

        if (m_oControlMngr != null)
        {
            m_oControlMngr.destroy();
            m_oControlMngr = null;
        }

        m_oActivity = null;

        if (m_oReader != null)
        {
            m_oReader.clear();
            m_oReader = null;
        }

        if (m_oDataMngr != null)
        {
            m_oDataMngr.close();
            m_oDataMngr = null;
        }

        // The script object goes late in the sequence. Any fireEvent after this point silently
        // does nothing, because fireEvent checks for null.
        if (m_oScriptObj != null)
        {
            m_oScriptObj.close();
            m_oScriptObj = null;
        }

        // Stops the shared one-second timer first, then every per-ID timer created by
        // setTimerEvent.
        if (m_timer != null)
        {
            m_timer.cancel();
            m_timer = null;
        }

        if (m_task != null)
        {
            m_task.cancel();
            m_task = null;
        }

        if (handler != null)
        {
            handler = null;
        }

        if (m_TimerProcList != null)
        {
            m_TimerProcList.clear();
            m_TimerProcList = null;
        }

        if (m_arrTimerID != null)
        {
            for (int i = 0; i < m_arrTimerID.size(); ++i)
            {
                CTimerItem timerID = m_arrTimerID.get(i);
                if (timerID != null)
                {
                    timerID.Stop();
                }
            }
            m_arrTimerID.clear();
            m_arrTimerID = null;
        }

        m_oForm             = null;
        m_sOpenLinkData     = null;
        m_strScreenNo       = null;
        m_strMainScreenNo   = null;
        m_strScreenName     = null;
        m_strScreenFile     = null;
        m_strScreenVer      = null;
        m_sFormName         = null;
        m_rectForm          = null;
        m_rectOrgVertForm   = null;
        m_rectOrgHorzForm   = null;
        m_oFrameView        = null;
        m_sEventTRList      = null;
        m_sTempRemainCtlName= null;
        m_sBorderColor      = null;

        // Taking the form out of formTrace is the last step, so traceGarbageForm keeps listing the
        // manager until teardown has finished.
        formTrace.remove(this);

    }//destroy()
	
	public MVFormManager getParentMVFormManager()
	{
		return m_oParentFormMgr;
	}
	
	/**
	 * While a form has an owner, the owner's layout ignores events; destroy lifts the block.
	 * Passing null does not unblock a previous owner.
	 */
	public void setOwnerFormMngr(MVFormManager formManager)
	{
		m_oOwnerFormMgr = formManager;
		if (m_oOwnerFormMgr != null && m_oOwnerFormMgr.getFormLayout() != null) {
            m_oOwnerFormMgr.getFormLayout().setBlockEvent(true);
        }
	}
	
	public MVFormManager getOwnerFormMngr()
	{
		return m_oOwnerFormMgr;
	}
	
	/**
	 * Duplicates are not checked, so adding the same manager twice makes broadcasts reach it
	 * twice.
	 */
	public void addChild(MVFormManager formManager)
	{
		if(m_arrChildFormMngr == null)
		{
			m_arrChildFormMngr = new ArrayList<MVFormManager>();
		}
		m_arrChildFormMngr.add(formManager);
	}

	public int getChildSize()
	{
		return m_arrChildFormMngr.size();
	}
	
	public MVFormManager getChild(int index)
	{
		return m_arrChildFormMngr.get(index);
	}

	/**
	 * Swaps by identity and keeps the child's position. If oldFormManager is absent, the new one
	 * is appended and false is returned, so newFormManager always ends up in the list.
	 */
	public Boolean replaceChild(MVFormManager oldFormManager, MVFormManager newFormManager)
	{
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			if(m_arrChildFormMngr.get(i) == oldFormManager)
			{
				m_arrChildFormMngr.set(i, newFormManager);
				return true;
			}
		}
		m_arrChildFormMngr.add(newFormManager);
		return false;
	}

	/**
	 * Removes only the first identity match.
	 */
	public void removeChild(MVFormManager formManager)
	{
        if (m_nFormState == STATE_DESTROY)
        {
             //destroy 호출시 기존 m_arrChildFormMngr가 클리어 되는 경우가 있어서 에러 발생하는 case가 있다.
            return;
        }

		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			if(m_arrChildFormMngr.get(i) == formManager)
			{
				m_arrChildFormMngr.remove(i);
				break;
			}
		}
	}

    public Activity getActivity()
	{
		return m_oActivity;
	}
	
	public int getFormState()
	{
		return m_nFormState;
	}
	
	public void setFormState(int state)
	{
		m_nFormState = state;
	}

	public void setFormName(String name)
	{
		m_sFormName	 = name;
	}

	public String getFormName()
	{
		return m_sFormName;
	}
	
	public int getLayoutMode()
	{
		return m_nLayoutMode;
	}

	public int getScreenType()
	{
		return m_nScreenType;
	}

	public String getScreenNo()
	{
		return m_strScreenNo;
	}
	
	public void setScreenNo(String no)
	{
		m_strScreenNo = no;
	}
	
	public String getMainScreenNo()
	{
		return m_strMainScreenNo;
	}
	
	public void setMainScreenNo(String no)
	{
		m_strMainScreenNo = no;
	}
	
	public String getScreenFile()
	{
		return m_strScreenFile;
	}
	
	public void setScreenFile(String file)
	{
		m_strScreenFile = file;
	}
	
	public String getScreenName()
	{
		return m_strScreenName;
	}
	
	public String getScreenVer()
	{
		return m_strScreenVer;
	}
	
	public int getMenuBarType()
	{
		return m_nMenuBarType;
	}
	
	/**
	 * Storing the view also reapplies the back color through adjustBackColor.
	 */
	public void setFrameView(Object view)
	{
		m_oFrameView = view;
		adjustBackColor();
	}
	
	public Object getFrameView()
	{
		return m_oFrameView;
	}
	
	/**
	 * param becomes the open-link data read back by getOpenLinkData. The data manager is locked so
	 * that requests issued during parsing, init events and runEventTR are held rather than sent.
	 */
	public boolean loadForm(String param)
	{
		m_sOpenLinkData = param;
		try 
		{
            m_oDataMngr.setLock(true);

            doParsing();

			// STATE_INIT_LOAD is in force while OnFormInitBefore fires and the form and controls
			// initialise; it becomes STATE_INIT_DONE once both have finished.
			m_nFormState	= STATE_INIT_LOAD;
            m_isFormClose   = false;

            fireEvent("Form", "OnFormInitBefore", "", "");
			m_oForm.initAfterCreate();
			m_oControlMngr.initAfterCreate();
			m_nFormState	= STATE_INIT_DONE;
			
			if(m_oReader != null)
			{
				m_oReader.clear();
			}
			m_oReader = null;

			fireEvent("Form" , "OnFormInit" , "" , "" );

            runEventTR();

			onInitialUpdate();
			m_oControlMngr.initDone();
			m_oForm.setClickable(false);
			// The unlock is posted to the handler's looper instead of run inline, so held requests
			// go out after the current message finishes. They go out only if the form has not
			// reached STATE_CLOSE or been destroyed, because destroy nulls m_oDataMngr.
			handler.post(new Runnable() {
				@Override
				public void run() {
                    if (m_nFormState < STATE_CLOSE && m_oDataMngr != null)
                    {
                        m_oDataMngr.setLock(false);
                        m_oDataMngr.releaseLockedRequest();
                    }

				}
			});
			return true;
		} 
        catch(Exception e)
		{
			// On any exception the reader is released and false is returned. A
			// NumberFormatException from the menubar attribute ends up here.
			if(m_oReader!=null)
			{
				m_oReader.clear();
			}
			m_oReader = null;
			e.printStackTrace();
		}
		return false;
	}
	

	/**
	 * There is no parsing here, since the reader was consumed by loadForm. The state jumps
	 * directly to STATE_INIT_DONE, and the data lock is released synchronously.
	 */
	public boolean reloadForm(String param)
	{
		m_sOpenLinkData = param;
		try
		{
			m_nFormState    = STATE_INIT_DONE;
            m_isFormClose   = false;
            m_oDataMngr.setLock(true);
            fireEvent("Form", "OnFormInitBefore", "", "");

            m_oControlMngr.reloaded();

            fireEvent("Form", "OnFormInit", "", "");

            runEventTR();

            onReloadedUpdate();

			m_oForm.setClickable(false);

            m_oDataMngr.setLock(false);
            m_oDataMngr.releaseLockedRequest();
            // Children reload after this form has unlocked its data manager. Each child catches
            // its own exceptions, so a failing child does not change this method's result.
            if(m_arrChildFormMngr != null)
            {
                int i,size;
                size = m_arrChildFormMngr.size();
                for(i=0; i<size; i++)
                {
                    MVFormManager formManager = m_arrChildFormMngr.get(i);
                    formManager.reloadForm(param);
                }
            }
            return true;

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Each index of MapTokenFilter.FILTER_TREE names one child of the root element, handled in a
	 * fixed order: map, form, control, script, data. An element that is absent arrives as null.
	 * Afterwards m_oReader is null, so getTBXML returns null once loading is over.
	 */
	protected void doParsing()
	{
		if(m_oReader != null)
		{
			TBXML.TBXMLElement element, root = m_oReader.rootXMLElement();
			for(int i=0; i<MapTokenFilter.FILTER_TREE.length; i++)
			{
				element = m_oReader.childElement(MapTokenFilter.FILTER_TREE[i], root);
				
				switch(i)
				{
					case 0:
						setMapInfo(element);
					break;
					case 1:
						setFormInfo(element);
					break;
					case 2:
						setControlInfo(element);
					break;
					case 3:
						setScriptInfo(element);
					break;
					case 4:
						setDataInfo(element);
					break;
				}
			}

			m_oReader.clear();
		}
		m_oReader = null;
	}
	
	/**
	 * Walks the attribute linked list. Only scrno is trimmed; unknown attributes are ignored, and
	 * a repeated attribute keeps its last value.
	 */
	protected void setMapInfo(TBXML.TBXMLElement elm)
	{
		if(elm == null)
		{
			return;
		}
		TBXML.TBXMLAttribute attribute = elm.firstAttribute;
		while(attribute != null)
		{
			if(m_oReader.isAttributeName(attribute, "scrno"))
			{
				m_strScreenNo = m_oReader.attributeValue(attribute).trim();
			}
			else if(m_oReader.isAttributeName(attribute, "scrname"))
			{
				m_strScreenName = m_oReader.attributeValue(attribute);
			}
			else if(m_oReader.isAttributeName(attribute, "version"))
			{
				m_strScreenVer  = m_oReader.attributeValue(attribute);
			}
			
			attribute = attribute.next;
		}
	}

	/**
	 * lyinfo "0" restricts the form to vertical and "1" to horizontal. Two or more entries, for
	 * example "0,1", allow both, with the starting orientation taken from isLandscape. Any other
	 * single value keeps the defaults.
	 */
	protected void setFormInfo(TBXML.TBXMLElement element)
	{
		m_oForm.initWithXMLAttribute(m_oReader, element);

		String lyinfo = m_oReader.valueOfAttributeForElement("lyinfo", element);
		if (lyinfo != null && lyinfo.length() > 0)
		{
			String[] temp = lyinfo.split(",");
			// A value made only of commas, such as ",", splits into zero elements. The method then
			// returns here and skips the rectangle, eventtr and menubar handling below.
			if (temp.length == 0)
				return;

			if (temp.length == 1)
			{
				if (temp[0].equalsIgnoreCase("0"))
				{
					m_nLayoutMode = LAYOUT_VERTICAL;
					m_nScreenType = LTYPE_VERTICAL;
				}
				else if (temp[0].equalsIgnoreCase("1"))
				{
					m_nLayoutMode = LAYOUT_HORIZON;
					m_nScreenType = LTYPE_HORIZON;
				}
			}
			else
			{
				m_nLayoutMode = LAYOUT_BOTH;
				if (isLandscape() == true)
					m_nScreenType = LTYPE_HORIZON;
				else
					m_nScreenType = LTYPE_VERTICAL;
			}
		}

		// A nested form follows the top form's layout mode unless the top form accepts both. When
		// the orientations differ, the rectangle for the form's own orientation is copied into the
		// other field. Example: a vertical child under a horizontal top gets m_rectOrgHorzForm =
		// m_rectOrgVertForm, so it keeps its vertical geometry. The two fields then point to one
		// RectF object.
		MVFormManager topFormManager = getTopMVFormManager();
		if (this != topFormManager)
		{
			if (topFormManager.getLayoutMode() != LAYOUT_BOTH)
			{
				m_nLayoutMode = topFormManager.getLayoutMode();

				if (m_nScreenType != topFormManager.getScreenType())
				{
					if (m_nScreenType == LTYPE_VERTICAL)
					{
						m_rectOrgHorzForm = m_rectOrgVertForm;
					}
					else
					{
						m_rectOrgVertForm = m_rectOrgHorzForm;
					}

					m_nScreenType = topFormManager.getScreenType();
				}
			}
		}

		// set copies the coordinates, so later edits to m_rectForm leave the original rectangles
		// unchanged.
		if (m_nScreenType == LTYPE_VERTICAL)
			m_rectForm.set(m_rectOrgVertForm);
		else
			m_rectForm.set(m_rectOrgHorzForm);

		// eventtr is a comma-separated list of TR IDs that runEventTR requests after OnFormInit.
		// Integer.parseInt makes a non-numeric menubar value throw, which makes loadForm fail.
		String strTemp = m_oReader.valueOfAttributeForElement("eventtr", element);
		if (strTemp != null)
			m_sEventTRList = strTemp.split(",");

		strTemp = m_oReader.valueOfAttributeForElement("menubar", element);
		if (strTemp != null)
			m_nMenuBarType = Integer.parseInt(strTemp);
	}
	
	protected void setControlInfo(TBXML.TBXMLElement element)
	{
		m_oControlMngr.setControlInfo(m_oReader, element);
	}
	
	protected void setScriptInfo(TBXML.TBXMLElement element)
	{
		// The raw text of the script element is handed to the script object to load.
		String script = m_oReader.textForElement(element);
		m_oScriptObj.LoadScript(script);
	}
	
	protected void setDataInfo(TBXML.TBXMLElement element)
	{
		m_oDataMngr.setXmlInfo(m_oReader, element);
	}
	
	public TBXML getTBXML()
	{
		return m_oReader;
	}

	public MVCtlForm getFormLayout()
	{
		return m_oForm;
	}
	
	/**
	 * Does nothing unless m_isChangeBackColor has been set.
	 */
	public void adjustBackColor()
	{
		if(m_isChangeBackColor==false)
		{
			return;
		}
		
		if(getFrameView()==null)
		{
		}
	}
	
    /**
     * Procs ticked once per PERIOD on the handler's thread. m_bTimeState records whether the
     * shared timer is running, so that addTimerProc starts it only once.
     */
    protected List<ITimerProc> m_TimerProcList				= null;
    protected boolean m_bTimeState = false;

    /**
     * Task runs on the Timer thread and only sends message 0. This handler then calls onTimer on
     * the looper thread it was created on, so procs never run on the timer thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what==0 && m_TimerProcList != null)
    		{
    	    	for(int i=0; i < m_TimerProcList.size(); i++)
    	    	{
    				m_TimerProcList.get(i).onTimer();
    	    	}
    		}
        }
	};

    /**
     * The first tick comes after PERIOD (1000 ms) and then every PERIOD. A TimerTask can be
     * scheduled only once, so this must not be called while running; addTimerProc checks
     * m_bTimeState for that reason.
     */
    public void startTimer()
    {
        if (m_timer == null)
        	m_timer = new Timer();
        if (m_task == null)
        	m_task = new Task();
        m_timer.schedule(m_task, PERIOD , PERIOD);
        m_bTimeState = true;
    }

    /**
     * Expects the timer to be running. Both objects are discarded because a cancelled Timer or
     * TimerTask cannot be scheduled again, so the next startTimer builds new ones.
     */
    public void stopTimer()
    {
    	m_task.cancel();
    	m_timer.cancel();
        m_timer = null;
        m_task  = null;
        m_bTimeState = false;
    }

   /**
    * A null proc is ignored, although the list is still created. Adding the first proc starts the
    * shared timer.
    */
   public void addTimerProc(MVRealDataProc realDataProc)
    {
	   if(m_TimerProcList == null)
	   {
		   m_TimerProcList = new ArrayList<ITimerProc>();
	   }

	    if(realDataProc != null)
	    {
	        m_TimerProcList.add(realDataProc);
	        
	        if(!m_bTimeState)
	        	startTimer();
	    }
    }

    /**
     * Matches on equal m_szTranID, not identity, and removes only the first match. When the list
     * becomes empty the shared timer stops. Every entry is cast to MVRealDataProc, the type
     * addTimerProc accepts.
     */
    public void removeTimerProc(MVRealDataProc realDataProc)
    {
        for(int i=0; i < m_TimerProcList.size(); i++)
    	{
			MVRealDataProc proc = (MVRealDataProc) m_TimerProcList.get(i);
			if(realDataProc.m_szTranID.equals(proc.m_szTranID))
			{
	            m_TimerProcList.remove(i);
	            break;
			}
    	}

    	if(m_TimerProcList.size() == 0 && m_bTimeState)
    		stopTimer();
    }
	
	public MVDataManager getMVDataManager()
	{
		return m_oDataMngr;
	}
	
	/**
	 * Requests go out in list order. During loadForm they are held by the data lock until the
	 * posted unlock runs.
	 */
	protected void runEventTR()
	{
		if(m_sEventTRList != null)
		{
			int len = m_sEventTRList.length;
			for(int i=0; i<len; i++)
			{
				m_oDataMngr.RequestData(m_sEventTRList[i]);
			}
		}
	}
	
	public void changeLayoutMode(int type)
	{
		changeLayoutMode(type,null);
	}

	/**
	 * A form limited to one orientation ignores requests for the other; LAYOUT_BOTH accepts
	 * either. Example: m_nLayoutMode LAYOUT_HORIZON with type LTYPE_VERTICAL returns without
	 * change. Otherwise the form view, the controls and m_rectForm switch, and OnChangeOrientation
	 * receives "<<1>>" for horizontal.
	 */
	public void changeLayoutMode(int type, RectF rect)
	{
		if(m_oForm == null) return;

		if ((m_nLayoutMode == LAYOUT_HORIZON && type != LTYPE_HORIZON) ||
				(m_nLayoutMode == LAYOUT_VERTICAL && type != LTYPE_VERTICAL))
			return;

		m_oForm.changeLayoutMode(type, rect);
		m_nScreenType = type;
		m_oControlMngr.changeLayoutMode(type);

		if (m_nScreenType == LTYPE_VERTICAL)
			m_rectForm.set(m_rectOrgVertForm);
		else
			m_rectForm.set(m_rectOrgHorzForm);

		fireEvent("Form", "OnChangeOrientation", "I", String.format("<<%d>>", type));
	}

	/**
	 * Follows parent links up to the root; a form with no parent returns itself. Owner links are
	 * not followed.
	 */
	public MVFormManager getTopMVFormManager()
	{
		MVFormManager topFormMngr,pFormMngr;
		pFormMngr   = topFormMngr = m_oParentFormMgr;
		if(pFormMngr == null)
		{	
			topFormMngr = this;		
		}
		else
		{	
			while(pFormMngr != null)
			{
				topFormMngr = pFormMngr;
				pFormMngr	= pFormMngr.getParentMVFormManager();
			}
		}
		return (topFormMngr);
	}
	
		public void onReceiveTranData(String param)
		{
			fireEvent("DATAMANAGER", "OnReceiveTranData", "S", String.format("<<%s>>", param));
		}

		public void onReceiveTranComplete(String param)
		{
			fireEvent("DATAMANAGER", "OnReceiveTranComplete", "S", String.format("<<%s>>", param));
		}

		public void onReceiveRealData(String param)
		{
			fireEvent("DATAMANAGER", "OnReceiveRealData", "S", String.format("<<%s>>", param));
		}

		public void onReceiveRealComplete(String param)
		{
			fireEvent("DATAMANAGER", "OnReceiveRealComplete", "S", String.format("<<%s>>", param));
		}

		public void OnHttpRequestReceive(String param1, String param2, String param3, String param4)
		{
			fireEvent("DATAMANAGER", "OnHttpRequestReceive", "SSSS", String.format("<<%s>><<%s>><<%s>><<%s>>", param1, param2, param3, param4));
		}

	public void MsgBox(String param1, String param2, String param3, int param4)
	{

	}
	
	/**
	 * Routing rule shared by every property accessor below. A leading '#' strips one character and
	 * asks the parent, so "##Edit1" climbs two levels, and at the root it does nothing.
	 * "Sub.Edit1" with a child named Sub is forwarded to that child as "Edit1". Anything else goes
	 * to the local control manager. ctlName must be non-empty because charAt(0) is read.
	 */
	@Override
	public void setCtlProp(String ctlName, String prop, String param)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				m_oParentFormMgr.setCtlProp(ctlName.substring(1), prop, param);
		}
		else
		{
			// getFindChildManager sets m_sTempRemainCtlName as a side effect, and the next line
			// reads it before any other lookup can overwrite it.
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				formManager.setCtlProp(m_sTempRemainCtlName, prop, param);
			else
			{
				m_oControlMngr.setCtlProp(ctlName, prop, param);
			}
		}
	}
	
	/**
	 * Same routing as setCtlProp; a '#' name at the root returns "".
	 */
	@Override
	public String getCtlProp(String ctlName, String prop)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				return m_oParentFormMgr.getCtlProp(ctlName.substring(1), prop);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				return formManager.getCtlProp(m_sTempRemainCtlName, prop);
			else
				return m_oControlMngr.getCtlProp(ctlName, prop);
		}
		return "";
	}
	
	/**
	 * Same routing as setCtlProp. idx is passed through unchanged to whichever manager handles the
	 * name.
	 */
	public void setCtlPropEx(String ctlName, String prop, String idx, String param)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				m_oParentFormMgr.setCtlPropEx(ctlName.substring(1), prop, idx, param);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				formManager.setCtlPropEx(m_sTempRemainCtlName, prop, idx, param);
			else
				m_oControlMngr.setCtlPropEx(ctlName, prop, idx, param);
		}
	}
	
	public String getCtlPropEx(String ctlName, String prop, String idx)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				return m_oParentFormMgr.getCtlPropEx(ctlName.substring(1), prop, idx);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				return formManager.getCtlPropEx(m_sTempRemainCtlName, prop, idx);
			else
				return m_oControlMngr.getCtlPropEx(ctlName, prop, idx);
		}
		return "";
	}
	
	/**
	 * Same routing, addressing a grid column by index.
	 */
	public void setPropGridCol(String ctlName, String act, int col, String param)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				m_oParentFormMgr.setPropGridCol(ctlName.substring(1), act, col, param);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				formManager.setPropGridCol(m_sTempRemainCtlName, act, col, param);
			else
				m_oControlMngr.setPropGridCol(ctlName, act, col, param);
		}
	}
	
	public String getPropGridCol(String ctlName, String prop, int col)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				return m_oParentFormMgr.getPropGridCol(ctlName.substring(1), prop, col);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				return formManager.getPropGridCol(m_sTempRemainCtlName, prop, col);
			else
				return m_oControlMngr.getPropGridCol(ctlName, prop, col);
		}
		return "";
	}
	
	/**
	 * Same routing, addressing a grid cell by a string row index and an int column index.
	 */
	public void setPropGridCell(String ctlName, String prop, String idx1, int idx2, String param)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				m_oParentFormMgr.setPropGridCell(ctlName.substring(1), prop, idx1, idx2, param);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				formManager.setPropGridCell(m_sTempRemainCtlName, prop, idx1, idx2, param);
			else
				m_oControlMngr.setPropGridCell(ctlName, prop, idx1, idx2, param);
		}
	}
	
	public String getPropGridCell(String ctlName, String prop, String idx1, int idx2)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				return m_oParentFormMgr.getPropGridCell(ctlName.substring(1), prop, idx1, idx2);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				return formManager.getPropGridCell(m_sTempRemainCtlName, prop, idx1, idx2);
			else
				return m_oControlMngr.getPropGridCell(ctlName, prop, idx1, idx2);
		}
		return "";
	}
	
	/**
	 * Same routing, addressing a table cell by two int indices.
	 */
	public void setPropTable(String ctlName, String prop, int idx1, int idx2, String param)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				m_oParentFormMgr.setPropTable(ctlName.substring(1), prop, idx1, idx2, param);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				formManager.setPropTable(m_sTempRemainCtlName, prop, idx1, idx2, param);
			else
				m_oControlMngr.setPropTable(ctlName, prop, idx1, idx2, param);
		}
	}
	
	public String getPropTable(String ctlName, String prop, int idx1, int idx2)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				return m_oParentFormMgr.getPropTable(ctlName.substring(1), prop, idx1, idx2);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				return formManager.getPropTable(m_sTempRemainCtlName, prop, idx1, idx2);
			else
				return m_oControlMngr.getPropTable(ctlName, prop, idx1, idx2);
		}
		return "";
	}
	
	/**
	 * Same routing for graph properties; the getters return "" when a '#' name reaches the root.
	 */
	public void setPropGraph(String ctlName, String prop, String param1, String param2)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				m_oParentFormMgr.setPropGraph(ctlName.substring(1), prop, param1, param2);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				formManager.setPropGraph(m_sTempRemainCtlName, prop, param1, param2);
			else
				m_oControlMngr.setPropGraph(ctlName, prop, param1, param2);
		}
	}
	
	public String getPropGraph(String ctlName, String param1, String param2)
	{
		if (ctlName.charAt(0) == '#')
		{
			if (m_oParentFormMgr != null)
				return m_oParentFormMgr.getPropGraph(ctlName.substring(1), param1, param2);
		}
		else
		{
			MVFormManager formManager = getFindChildManager(ctlName);
			if (formManager != null)
				return formManager.getPropGraph(m_sTempRemainCtlName, param1, param2);
			else
				return m_oControlMngr.getPropGraph(ctlName, param1, param2);
		}
		return "";
	}
	
	public void openDialog(String param1, String param2, String param3)
	{
		
	}
	
	public void openConfigDialog(String param)
	{
		m_oControlMngr.openConfigDialog(param);
	}
	
	public void openCommonDialog(String param1, String param2, String param3)
	{
		
	}
	
	public void openScreen(String param1, String param2)
	{
		
	}
	
	
	public void openPopup(String param1, String param2, String param3)
	{
		
	}
	
	public void openFramePopup(String param1, String param2, String param3)
	{
		
	}
	
	public void openPopOver(String param1, String param2, String param3, String param4, String param5)
	{
		
	}
	
	public void openOverlapPopup(String param1, String param2, int param3, int param4)
	{
		
	}
	
	public void showAlert(String title, String msg)
	{
		
	}
	
	public void openPrevScreen()
	{
		
	}
	
	public void closeForm()
	{
		
	}
	
	public void closeAllOverlap()
	{
		
	}
	
	public void addWaitCursor()
	{
		
	}
	
	public void removeWaitCursor()
	{
		
	}

	public boolean hideWaitCursor()
	{
		return false;
	}
	

	public void clearWaitCursor()
	{
		
	}
	
	public Object getSharedData(String shrTrNo, int shrType)
	{
		return "";
	}
	
	public void setSharedData(String ptr, Object sharedData)
	{

		
	}
	
	public void sendMessageToMain(String msgType, String trCode, String infoData)
	{
		
	}
	
	/**
	 * Returns the live RectF, so changes made by the caller alter this form's bounds.
	 */
	public RectF getFormRect()
	{
		return m_rectForm;
	}

	/**
	 * Adds this form's left/top, then each ancestor's. Example: a child at left 10 inside a parent
	 * at left 20 adds 30 to point.x. Start from (0,0) to get the absolute position.
	 */
	public void getFormLeftTop(PointF point)
	{
		point.x += m_rectForm.left;
		point.y += m_rectForm.top;
		if(m_oParentFormMgr != null)
		{
			m_oParentFormMgr.getFormLeftTop(point);
		}
	}
	
	/**
	 * A negative width or height leaves that dimension unchanged, and left/top stay fixed. The
	 * layout params must be FixedLayout.LayoutParams, and the method returns if there are none.
	 */
	public void setFormSize(int width, int height)
	{
		FixedLayout.LayoutParams params = (FixedLayout.LayoutParams) getFormLayout().getLayoutParams();
		if (params == null) return;
		
		if (width >= 0)
		{
			m_rectForm.right = m_rectForm.left + width;
			params.width = width;
		}
		if (height >= 0)
		{
			m_rectForm.bottom = m_rectForm.top + height;
			params.height = height;
		}
		
		getFormLayout().setLayoutParams(params);
	}
	
	public void setAnimation(String ctlName, String aniType, int param1, int param2, int param3)
	{
		
	}
	
	/**
	 * Builds a dotted path from the root. Example: a root form with main screen "1000" and file
	 * "a.xml" gives "screen.1000.a.xml", and its child named "Sub" with file "b.xml" gives
	 * "screen.1000.a.xml.Sub.b.xml". A parentless form with an owner appends its file to the
	 * owner's domain.
	 */
	@Override
	public String getDomain()
	{
		String domain = "";
		MVFormManager parentFormManager = getParentMVFormManager();
		
		if(parentFormManager == null)
		{
			MVFormManager ownerFormMngr = getOwnerFormMngr();
			if(ownerFormMngr == null)
				domain = "screen." + getMainScreenNo() +"."+getScreenFile();
			else
				domain = ownerFormMngr.getDomain() + "." + getScreenFile();
		}
		else
		{
			domain = parentFormManager.getDomain() + "." + getFormName() + "." + getScreenFile();
		}
		
		return domain;
	}

	public void RequestCertCommand(String comm, String jsonParam, String cbFunc)
	{
		
	}
	
	public String getOpenLinkData()
	{
		return m_sOpenLinkData;
	}
	
	/**
	 * Goes to the owner, not the parent; the owner fires OnPopupReturn with both values.
	 */
	public void sendReturnToParent(String type, String data)
	{
		if(m_oOwnerFormMgr != null)
			m_oOwnerFormMgr.onPopupReturn(type, data);
	}
	
	public void onPopupReturn(String type, String data)
	{
		fireEvent("Form","OnPopupReturn" , "SS" , String.format("<<%s>><<%s>>", type, data));
	}
	
	/**
	 * An empty target fires on this form. A leading '#' passes the rest to the parent, so a target
	 * of just "#" fires on the parent itself. Any other name fires on the first direct child whose
	 * name matches case-insensitively; dotted paths are not followed, and an unknown name does
	 * nothing.
	 */
	public void triggerEvent(String to, String eventInfo, String param)
	{
		if(to.length() == 0)
		{
			fireEvent("Form","OnTriggerEvent" , "SS" , String.format("<<%s>><<%s>>", eventInfo, param));
		}
		else
		{
			if(to.charAt(0) == '#')
			{
				if(m_oParentFormMgr != null)
					m_oParentFormMgr.triggerEvent(to.substring(1), eventInfo, param);
			}
			else
			{
				if(m_arrChildFormMngr == null)
					return;
				
				int size = m_arrChildFormMngr.size();
				for(int i=0; i<size; i++)
				{
					MVFormManager formManager = m_arrChildFormMngr.get(i);
					String name = formManager.getFormName();
					if(name != null && to.equalsIgnoreCase(name)) {
						formManager.fireEvent("Form","OnTriggerEvent" , "SS" , String.format("<<%s>><<%s>>", eventInfo, param));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * The counter is always read from the root form.
	 */
	public int getTranReqCount()
	{
		return getTopMVFormManager().m_nTranRQCount;
	}
	
	public void setTranReqCount(int count)
	{
	}
	
	public int getTouchPos(String btnno)
	{
		return 0;
	}

	/**
	 * Recursion into children happens only when this form has a data manager, so a form without
	 * one also skips its whole subtree. clearAllContents follows the same rule.
	 */
	public void clearAllRequest()
	{
		if(m_oDataMngr != null)
		{
			m_oDataMngr.clearAllRequest();
			if( m_arrChildFormMngr != null)
			{
				int i,size;
				size = m_arrChildFormMngr.size();
				for(i=0; i<size; i++)
				{
					MVFormManager formManager = m_arrChildFormMngr.get(i);
					formManager.clearAllRequest();
				}
			}

		}
	}

	public void clearAllContents()
	{
		if(m_oDataMngr != null)
		{
			m_oDataMngr.clearAllContents();
			if( m_arrChildFormMngr != null)
			{
				int i,size;
				size = m_arrChildFormMngr.size();
				for(i=0; i<size; i++)
				{
					MVFormManager formManager = m_arrChildFormMngr.get(i);
					formManager.clearAllContents();
				}
			}

		}
	}
	
	/**
	 * Called by loadForm, and onReloadedUpdate by reloadForm, after event TRs are requested and
	 * before the data lock is released.
	 */
	public void onInitialUpdate()
	{
		
	}

	public void onReloadedUpdate()
	{
		
	}
	
	/**
	 * Fires this form's event, then recurses into children: a depth-first, pre-order pass.
	 */
	public void onRefresh()
	{
		fireEvent("Form","OnRefresh" , "" , "");
		
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			m_arrChildFormMngr.get(i).onRefresh();
		}
	}
	
	/**
	 * Every form in the subtree stores data as its open-link data before firing OnActiveReload.
	 */
	public void onActiveReload(String data)
	{
		m_sOpenLinkData = data;
		fireEvent("Form","OnActiveReload" , "" , "");
		
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			m_arrChildFormMngr.get(i).onActiveReload(data);
		}
	}
	
	public void onScreenReload()
	{
		fireEvent("Form","OnScreenReload" , "" , "");
		
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			m_arrChildFormMngr.get(i).onScreenReload();
		}
	}
	
	public void onEnvChanged()
	{
		fireEvent("Form","OnEnvChanged" , "" , "");
		
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			m_arrChildFormMngr.get(i).onEnvChanged();
		}
	}
	
	
	/**
	 * id is the timerID given to setTimerEvent; this runs on the UI thread through CTimerItemTask.
	 */
	public void OnTimerEvent(int id)
	{
		fireEvent("Form","OnTimerEvent" , "I" , String.format("<<%d>>", id));
	}
	
	public void onAuthCode(String authCode)
	{
		fireEvent("Form","OnCertAuthCode" , "S" , String.format("<<%s>>", authCode));
		
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			m_arrChildFormMngr.get(i).onAuthCode(authCode);
		}
	}
	
	/**
	 * The int result is formatted as decimal text for the "S" argument.
	 */
	public void onCertTransComplete(int result)
	{
		fireEvent("Form","OnCertComplete" , "S" , String.format("<<%s>>", result));
		
		int size = m_arrChildFormMngr.size();
		for(int i=0; i<size; i++)
		{
			m_arrChildFormMngr.get(i).onCertTransComplete(result);
		}
	}
	
	public void onCertEvent(String event, String arg1, String arg2)
	{
		fireEvent("Form","OnCertEvent" , "SSS" , String.format("<<%s>><<%s>><<%s>>", event, arg1, arg2));
		
		if(m_arrChildFormMngr != null)
		{
			int size = m_arrChildFormMngr.size();
			for(int i=0; i<size; i++)
			{
				MVFormManager formManager = m_arrChildFormMngr.get(i);
				if(formManager != null)
				{
					formManager.onCertEvent(event, arg1, arg2);
				}
			}
		}
	}

	public void setDimForm(RectF rectDim, String key)
	{
		m_oForm.setDim(rectDim, key);
	}

    /**
     * formRef is the form where the change started. That form's own controls are skipped, but its
     * children are still updated. A closed form stops the walk for its whole subtree.
     */
    public void changeItemCodeInForms(String value, Object formRef)
    {
    	if(m_isFormClose)
    	{
    		return;
    	}

        if (this != formRef)
        {
        	m_oControlMngr.changeItemCodeInForms(value);
        }

        for(int i=0; i<m_arrChildFormMngr.size(); i++)
        {
            m_arrChildFormMngr.get(i).changeItemCodeInForms(value, formRef);
        }

    }
    
    /**
     * Unlike changeItemCodeInForms, the event fires on every open form, including the originating
     * one.
     */
    public void onLinkData(String key, String value, Object formRef)
    {
        if(m_isFormClose)
        {
        	return;
        }

        fireEvent("Form", "OnLinkData", "SS", String.format("<<%s>><<%s>>", key, value));

        if(m_arrChildFormMngr == null)
        {
        	return;
        }

        for(int i=0; i<m_arrChildFormMngr.size(); i++)
        {
            MVFormManager formManager = m_arrChildFormMngr.get(i);
            formManager.onLinkData(key, value, formRef);
        }
    }
    
    public void onCommonDialogReturn(String retCode, String param1, String param2)
    {
        fireEvent("Form" , "OnCommonDialogReturn" , "SSS" , String.format("<<%s>><<%s>><<%s>>", retCode, param1, param2));
    }

	/**
	 * Runs top-down: a parent's OnFormInitAfter fires before its children's.
	 */
	public void initAfterEvent()
	{
		fireEvent("Form" , "OnFormInitAfter" , "" , "");
		
		if(m_arrChildFormMngr == null)
		{
			return;
		}
		
		for(int i=0; i<m_arrChildFormMngr.size(); i++)
		{
			MVFormManager formManager = m_arrChildFormMngr.get(i);
			formManager.initAfterEvent();
		}
	}
	
	public ICtlBase getControlObject(String ctlName)
	{
		return m_oControlMngr.getCtlObject(ctlName);
	}

	/**
	 * flag 1 starts a new timer with time given in seconds. Example: (7, 1, 3) fires
	 * OnTimerEvent(7) every 3000 ms, the first after 3 s. time must be at least 1, since
	 * Timer.schedule rejects a zero period. Any other flag stops and removes the first timer with
	 * that ID; duplicate IDs each need their own stop call.
	 */
	public void setTimerEvent(int timerID, int flag, int time)
    {
		if(flag == 1)
		{
			if(m_arrTimerID == null)
				m_arrTimerID = new ArrayList<CTimerItem>();

			CTimerItem item = new CTimerItem(timerID , time);
			m_arrTimerID.add(item);
			item.Start();
		}
		else
		{
            if(m_arrTimerID == null)
            {
                return;
            }

            int idx = -1;
			for(int i=0;i < m_arrTimerID.size(); i++)
			{
				CTimerItem item = m_arrTimerID.get(i);
				if( item != null && item.m_nTimerID == timerID)
				{
					item.Stop();
					idx = i;
					break;
				}
			}
			if(idx != -1)
			{
				m_arrTimerID.remove(idx);
			}
		}
	}
	
	/**
	 * Each item owns its own Timer thread, separate from the shared one-second timer.
	 */
	public class CTimerItem
    {
        private int m_nTimerID;
        private int m_nInterval;
        private Timer m_Timer;
        private CTimerItemTask m_TimerTask;

        public CTimerItem(int id, int interval)
        {
            m_nTimerID = id;
            m_nInterval = interval*1000;

            m_Timer = new Timer();
            m_TimerTask = new CTimerItemTask(id);
        }

        public void Start()
        {        	
            m_Timer.schedule(m_TimerTask, m_nInterval, m_nInterval);
        }

        /**
         * Nulling the fields makes a second Stop a no-op.
         */
        public void  Stop()
        {
            if( m_Timer != null)
            {
                m_TimerTask.cancel();
                m_TimerTask = null;
                m_Timer.cancel();
                m_Timer = null;
            }
        }
    }
	
	/**
	 * Runs on the item's Timer thread. m_oActivity is copied into a local first, so a concurrent
	 * destroy that nulls the field cannot break the check-then-use, and the event is moved onto
	 * the UI thread.
	 */
	public class CTimerItemTask extends TimerTask
    {
		private int m_nTimerID;
		public CTimerItemTask(int id)
		{
			m_nTimerID = id;
		}
        @Override
        public void run()
        {
        	Activity activity = m_oActivity;
        	if (activity == null)
        		return;
        	activity.runOnUiThread(new Runnable()
        	{
				@Override
				public void run()
				{
					OnTimerEvent(m_nTimerID);
				}
        	});
        }
            
    }
	/**
	 * Interval in milliseconds for the shared timer driven by startTimer.
	 */
	public static final int PERIOD = 1 * 1000;
	public static final int DELAY_TIME = 1 * 1000;
	
	protected Timer m_timer;
	protected Task m_task;
	
	/**
	 * Only signals the handler; the real work happens in handleMessage.
	 */
	public class Task extends java.util.TimerTask
	{
		@Override
		public void run()
		{	
			handler.sendEmptyMessage(0);
		}
	}
	
	public void setScreenName(String name)
	{
		m_strScreenName = name;
	}
	
	/**
	 * Controls are notified before the script's OnDestroyBefore fires.
	 */
	@Override
	public void destroyBefore()
	{
		if(m_oControlMngr != null)
		{
			m_oControlMngr.destroyBefore();
		}
		fireEvent("Form" , "OnDestroyBefore" , "" , "");
	}
	
    protected int			m_nCationType	= 0;

    public int getCaptionType()
    {
    	return m_nCationType;
    }
    
    public void setCaptionType(int nTypeFlag)
    {
        m_nCationType = nTypeFlag;

    }

    protected int			m_nBottomType	= 0;

    public int getBottomType()
    {
       return m_nBottomType;
    }
    
    public void setBottomType(int nTypeFlag)
    {
        m_nBottomType = nTypeFlag;

    }

    protected boolean					m_bCancelableSelf		= true;

    public boolean isCancelableSelf()
    {
    	return m_bCancelableSelf;
    }
    
    public void setCancelableSelf(boolean bAble)
    { m_bCancelableSelf = bAble; }

    public void	getAuthCodeRequest(String strRandom)
    {
    	sendMessageToMain("GETAUTHCODE", strRandom, "");
    }

    /**
     * Returns false here, so a form that accepts both orientations starts vertical.
     */
    public boolean isLandscape()
    {

    	return false;
    }
    
    /**
     * initForm relies on this to create m_oScriptObj, and loadForm uses m_oDataMngr, m_oForm and
     * m_oControlMngr, so an overriding implementation must create all four.
     */
    public void makeObjects()
    {

    }
    
    /**
     * After destroy the script object is null and events are dropped. A script exception is
     * printed and swallowed, so sequences such as loadForm continue past a failing handler.
     */
    @Override
    public void fireEvent(String type, String name, String format, String arg0)
    {
    	try
    	{
    		if(m_oScriptObj != null)
    			m_oScriptObj.CallEvent(type, name, format, arg0);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();

    	}
    	
    }

    /**
     * Current epoch milliseconds as a decimal string.
     */
    public String	getCurrTimeMillis()
    {
        String strRet= String.format("%d",System.currentTimeMillis());
        return strRet;
    }
    
    /**
     * Matches a child whose name is a proper prefix of ctlName followed by '.'. Example:
     * "Sub.Grid.Col" with child "Sub" returns that child and stores "Grid.Col", which the child
     * may route further. "Su" does not match "Sub.x", because charAt(2) is 'b'. The match is
     * case-sensitive and the first hit wins; on null the stored remainder is left unchanged.
     */
    public MVFormManager getFindChildManager(String ctlName)
	{
		MVFormManager ret = null;
		int size = m_arrChildFormMngr.size();
		
		if(size == 0)
		{
			ret = null;
			return ret;
		}
		
		for(int i=0; i<size; i++)
		{
			MVFormManager formManager = m_arrChildFormMngr.get(i);
			String form = formManager.getFormName();
			if(form != null)
			{
				int len = form.length();
				if(ctlName.length() > len && ctlName.startsWith(form) && ctlName.charAt(len) == '.')
				{
					m_sTempRemainCtlName = ctlName.substring(len+1);
					ret = formManager;
					break;
				}
			}
		}
		return ret;
	}

    protected void autoCurrentIntrIndex(int direction, int count)
    {
        // direction 1 moves forward and wraps to 0, any other value moves backward and wraps to the end
        if(direction == 1)
        {
            m_nCurIntrIdx++;
            if(m_nCurIntrIdx >= count)
                m_nCurIntrIdx = 0;
        }
        else
        {
            // Example with count 3: moving forward from 2 gives 3, which wraps to 0; moving
            // backward from 0 sets 3 and then decrements to 2.
            if(m_nCurIntrIdx <= 0)
                m_nCurIntrIdx = count;
            m_nCurIntrIdx--;
        }
    }

    /**
     * x and y are screen coordinates, compared with getLocationOnScreen. The form's own controls
     * are checked first, then visible children whose bounds strictly contain the point,
     * recursively; edge pixels do not count.
     */
    public boolean checkHorzScrollClick(int x, int y)
    {
        if(m_oControlMngr.checkHorzScrollClick(x, y))
            return true;

        int size = m_arrChildFormMngr.size();
        int[] location = new int[2];
        for(int i=0; i<size; i++)
        {
            MVFormManager formManager = m_arrChildFormMngr.get(i);
            View formLayout = formManager.getFormLayout();
            if(formLayout != null && formLayout.getVisibility() == View.VISIBLE)
            {
                formLayout.getLocationOnScreen(location);
                if(x > location[0] && x < location[0] + formLayout.getWidth()
                        && y > location[1] && y < location[1] + formLayout.getHeight()
                        && formManager.checkHorzScrollClick(x, y))
                {
                    return true;
                }
            }
        }
        return false;
    }

    protected int m_nTranRQCount			= 0;
    
	protected TBXML				m_oReader				= null;
	/**
	 * States increase in lifecycle order, which comparisons such as m_nFormState < STATE_CLOSE in
	 * loadForm depend on.
	 */
	protected int					m_nFormState	    = STATE_INIT_BEFORE;
	public static final int         STATE_INIT_BEFORE   	= 0;
	public static final int 		STATE_INIT_LOAD     	= 1;
	public static final int    		STATE_INIT_DONE     	= 2;
	public static final int    		STATE_CLOSE         	= 3;
	public static final int    		STATE_DESTROY			= 4;

    protected boolean                m_isFormClose          = false;

    /**
     * Replaced by loadForm, reloadForm and onActiveReload.
     */
    protected String                m_sOpenLinkData      = "";
	protected Activity				m_oActivity			= null;
	protected MVFormManager			m_oParentFormMgr	= null;
	protected MVFormManager			m_oOwnerFormMgr		= null;
	protected int					m_nLayoutMode		= LAYOUT_VERTICAL;
	protected int					m_nScreenType		= LTYPE_VERTICAL;
	protected ArrayList<MVFormManager>	m_arrChildFormMngr	= null;
	protected String				m_strScreenNo		= null;
	protected String				m_strMainScreenNo	= null;
	protected String				m_strScreenFile		= null;
	protected String				m_strScreenName		= null;
	protected String				m_strScreenVer		= null;
	protected String				m_sFormName			= null;

    /**
     * m_rectForm holds the current bounds; the two original rectangles hold per-orientation
     * geometry that setFormInfo and changeLayoutMode copy into it.
     */
    public RectF				m_rectForm			= new RectF();
    public RectF				m_rectOrgVertForm	= new RectF();
    public RectF				m_rectOrgHorzForm	= new RectF();

	protected int					m_nMenuBarType		= 0;
	protected Object				m_oFrameView		= null;
	protected MVCtlForm				m_oForm				= null;
	protected MVControlManager		m_oControlMngr		= null;
	protected MVScriptObject		m_oScriptObj		= null;
	protected MVDataManager			m_oDataMngr			= null;
    protected ArrayList<CTimerItem>	m_arrTimerID		= null;
	protected String[]				m_sEventTRList		= null;
	/**
	 * Scratch result of getFindChildManager: the control path left after the child form's name and
	 * dot.
	 */
	protected String				m_sTempRemainCtlName= null;
    protected String				m_sBorderColor		= null;
    protected int					m_nCurIntrIdx		= 0;
    protected int					m_nWaitCursor		= 0;
    protected boolean				m_isWaitPost		= false;

    // form(view)의 backColor가 바뀔 수 있는 경우에 사용
    protected boolean				m_isChangeBackColor	= false;
    
    public String getCertListDataAt(int index)
    {
        return "";
    }
    public int getCertListSize(){return 0;}
    public String getGwansimItem(int itemValue, String scrnum){return "";}
    public int changeCertPwd(String certdata, String certPWD, String changePWD){return 0;}
    public int deleteCert(String certdata){return 0;}

    public ICtlBase getItemCodeCtl()
    {
    	ICtlBase ret = null;
        return ret;
    }

    public void postLinkData(String infoName, String infoData){}

    /**
     * Both script-control methods forward to m_oScriptObj, which is null after destroy.
     */
    public void addScriptControl(int type, String name, Object prop)
    {
    	m_oScriptObj.addExtObject(type, name, prop);

    }
    
    public void deleteScriptControl(String name)
    {
    	m_oScriptObj.deleteExtObject(name);
    	
    }

}
