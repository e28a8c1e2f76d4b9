/*
 * Starts the item master load with this object as the listener and finishes the job straight away.
 * The job also finishes with ERR_NONE when the load throws, after a toast shows the message. The
 * completion callback records success or failure, shares the item data through LinkData and
 * refreshes the screen session.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;
import com.elrivia.mainlib.view.MainView;

/**아이템 마스터 로드 및 관련 데이터 초기화 작업
 */
public class JobMasterData extends JobBase implements ItemMaster.OnLoadMasterListener
{
	@Override
	public void onCreate()
	{
	}
	
	@Override
	public void onBegin()
	{
		try
		{
			ItemMaster.getInstance(SmartBaseActivity.getInstance()).initLoad(this);
			// Does not wait for onLoadMasterCompleted, so later jobs may run before the master
			// data is ready.
			notifyJobFinished(JobError.ERR_NONE);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "Alert Exception\n" + e.getMessage(), "");
			notifyJobFinished(JobError.ERR_NONE);
		}
	}
	
	@Override
	public void onEnd()
	{
		
	}
	
	@Override
	public void onLoadMasterCompleted(String fileName)
	{
		// Only the exact name "failed" marks the load incomplete; any other name counts as
		// success.
		if (fileName.equals("failed"))
		{
			ItemMaster.ms_isItemMasterCompleted = false;
		}
		else {
			ItemMaster.ms_isItemMasterCompleted = true;
		}

		// LinkData에 종목마스터 공유 데이터 셋팅
		LinkData.setItemSharedData();
		
		if (MainView.getInstance() != null && MainView.getInstance().getViewManager() != null)
		{
			MainView.getInstance().getViewManager().refreshScreenSession();
		}
	}

}
