/*
 * Shows a warning screen listing installed apps flagged as malicious, or running remote-control
 * apps, depending on the intent's TYPE extra. onCreate reads the mode, styles the buttons and
 * texts, and fills a ListView with package ids that FakeFinderProcMgr writes into a list. The back
 * key, the check-next button and the terminate button all lead to MessageDialog confirmations.
 * Those dialogs report the outcome through FakeFinderProcMgr, then either continue past the screen
 * or exit the whole application. The activity finishes itself in onStop, so leaving it always
 * tears it down.
 */
package com.elrivia.mainlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.FakeFinderProcMgr;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartBaseActivity;

import java.util.ArrayList;

/**악성앱 / 원격조종앱 탐지 안내 Activity*/
public class FakeAppDetectActivity extends Activity {
    /**
     * Package-visible flag that is true only between onStart and onStop of this screen.
     */
    static boolean s_IsActive = false;

    public static String KEY_ACTIVITY_TYPE = "TYPE";
    public static String VALUE_ACTIVITY_TYPE_FAKE = "FAKE";
    public static String VALUE_ACTIVITY_TYPE_REMOTE = "REMOTE";
    /**
     * Defaults to malicious-app mode; only the REMOTE extra switches it off in onCreate.
     */
    private boolean bIsFakeAppDetectMode = true;

    @Override
    protected void onStart() {
        super.onStart();
        s_IsActive = true;
    }
    
	@Override
    protected void onStop() {
        super.onStop();
		s_IsActive = false;
		// Finishing in onStop means the warning never sits in the back stack; once hidden, it has
		// to be launched again to reappear.
		finish();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fake_app_detect);

        Intent intent = getIntent();
        if(intent != null){
            // A missing extra or any value other than REMOTE, for example FAKE or null, keeps
            // malicious-app mode, because the comparison runs on the constant's side and cannot
            // throw on null.
            String acttype = getIntent().getStringExtra(KEY_ACTIVITY_TYPE);
            if(VALUE_ACTIVITY_TYPE_REMOTE.equals(acttype)){
                bIsFakeAppDetectMode = false;
            }
        }

        textViewDetect = (TextView)findViewById(R.id.textViewDetect);
        textViewDetectDetail = (TextView)findViewById(R.id.textViewDetect2);
        buttonCheckNext = (Button) findViewById(R.id.checkNext);
        buttonTerminate = (Button) findViewById(R.id.terminate);
        fakefind_applist = (ListView) findViewById(R.id.fakefind_applist);
        methodToDelete = (TextView)findViewById(R.id.methodToDelete);

        Typeface font = ResourceManager.getFont();

        if(bIsFakeAppDetectMode  == true) {
            buttonCheckNext.setTypeface(font);
            buttonCheckNext.setTextColor(Color.rgb(0, 0, 0));
            buttonCheckNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
            buttonCheckNext.setGravity(Gravity.CENTER);
            buttonCheckNext.setPadding(0, 0, 0, 0);
            buttonCheckNext.setBackgroundDrawable(ResourceManager.getImage("btn_basic_white.9"));

            buttonTerminate.setTypeface(font);
            buttonTerminate.setTextColor(Color.rgb(0, 0, 0));
            buttonTerminate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
            buttonTerminate.setGravity(Gravity.CENTER);
            buttonTerminate.setPadding(0, 0, 0, 0);
            buttonTerminate.setBackgroundDrawable(ResourceManager.getImage("btn_basic_white.9"));

        }else{
            // In remote mode there is no option to continue, so check-next is removed entirely
            // (GONE frees its space) and only terminate remains.
            buttonCheckNext.setVisibility(View.GONE);

            buttonTerminate.setTypeface(font);
            buttonTerminate.setTextColor(Color.rgb(0, 0, 0));
            buttonTerminate.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
            buttonTerminate.setGravity(Gravity.CENTER);
            buttonTerminate.setPadding(0, 0, 0, 0);
            buttonTerminate.setBackgroundDrawable(ResourceManager.getImage("btn_basic_white.9"));

        }
        // 악성앱 또는 원격조종앱 탐지 문구 표출
        if(bIsFakeAppDetectMode == true) {
            textViewDetect.setText("악성앱으로 의심되는 앱이 탐지 되었습니다.");
        }else{
            textViewDetect.setText("실행 중인 원격조종앱이 탐지 되었습니다.");
        }
        textViewDetect.setTypeface(ResourceManager.getFont());


        if(bIsFakeAppDetectMode  == true) {
            textViewDetectDetail.setText("* 출처가 불분명한 이메일이나 SMS 링크를 통해 설치된 악성앱(해킹, 전화가로채기, 공공기관 사칭 등)으로 의심됩니다." +
                    "\n\n* 금융사고 예방을 위해 삭제 후 이용하시기 바랍니다.");
        }else{
            textViewDetectDetail.setText("* 아래 원격조종앱의 구동중인 경우, eFriend Smart 해외선물 앱을 이용하실 수 없습니다." +
                    "\n\n* 해당 앱 종료 후에 다시 이용하여 주시기 바랍니다.");
        }
        textViewDetectDetail.setTypeface(ResourceManager.getFont());
        textViewDetectDetail.setTextColor(Color.rgb(0, 0, 0));

        // ORs the underline flag into the existing paint flags, so the text keeps its current
        // flags and looks like a link.
        methodToDelete.setPaintFlags(methodToDelete.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        methodToDelete.setTextColor(Color.rgb(158, 168, 188));

        ArrayList<String> list = new ArrayList<String>();

        if(bIsFakeAppDetectMode  == true) {
            // The manager fills the passed list in place; an empty result leaves the list view
            // empty, but the screen still shows.
            FakeFinderProcMgr.getInstance().getFakeAppPackageIDList(list); // 앱 패키지 id만 불러옴
        }else{
            FakeFinderProcMgr.getInstance().getRemoteAppPackageIDList(list); // 앱 패키지 id만 불러옴
        }
        // The adapter keeps only package ids; icons and labels are looked up each time a row is
        // drawn, in getView.
        adapter = new ListItemAdpater();

        for (int i = 0; i < list.size(); i++) {
            adapter.addItem(new ListItem(list.get(i)));
        }
        fakefind_applist.setAdapter(adapter);
        
        //안드로이드 앱 삭제 방법
        methodToDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MessageDialog dlg = new MessageDialog(v.getContext());
				dlg.setTitle("알림");
				dlg.setMessage("<안드로이드 앱 삭제 방법>\n\n"
						+ "설정 -> 애플리케이션 -> 삭제할 앱 선택 -> 삭제 버튼 -> \"이 앱을 제거하시겠습니까?\"에서 \"확인\""
						+ "\n\n* 모바일 기종별로 삭제 방법과 용어가 조금씩 다를 수 있습니다.");
	            dlg.setMessageGravity(Gravity.LEFT);
				dlg.setNeutralButton("확인", null);
				dlg.show();
			}
		});
        
        //원격조종앱 알람창, methodToDelete 안보이게만들기
        if(bIsFakeAppDetectMode  == false) {
        	// INVISIBLE rather than GONE keeps the link's layout space, so the rest of the layout
        	// does not shift in remote mode.
        	methodToDelete.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Row widgets are bound in onCreate and read by the later handlers; they are null before
     * onCreate runs.
     */
    ImageView Appicon;
    TextView textViewDetect;
    TextView textViewDetectDetail;
    Button buttonCheckNext;
    Button buttonTerminate;
    ListView fakefind_applist;
    TextView methodToDelete;

    ListItemAdpater adapter;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key down event is consumed, so the back key never closes the screen directly.
        // In malicious-app mode it opens the same confirmation as check-next; in remote mode it
        // does nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if(bIsFakeAppDetectMode  == true) {
                    showNextCheckAlertDlg();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks for confirmation before exiting. On confirm, it reports the detection with true, asks
     * SmartBaseActivity to exit the application, then finishes this screen. Cancel only closes the
     * dialog.
     */
    public void onClickTerminate(View view){
        MessageDialog dlg = new MessageDialog(this);
        dlg.setTitle("App 종료");
        dlg.setMessage(SystemUtil.getAppNameKor() + "를 종료하시겠습니까?");
        dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    FakeFinderProcMgr.getInstance().sendDetectionInfo(true);
                    SmartBaseActivity.getInstance().exitApplication(false);
                    FakeAppDetectActivity.this.finish();
                }
            }
        });
        dlg.setNegativeButton("취소", null);
        dlg.show();

    }

    /**
     * Confirms continuing without deleting the flagged apps. On confirm, it reports the detection
     * with false and clears the manager's stored detection data before finishing, so the user
     * returns to the app past this warning.
     */
    public void showNextCheckAlertDlg(){
        MessageDialog dlg = new MessageDialog(this);
        dlg.setTitle("알림");
        dlg.setMessage("앱을 삭제하지 않고, 진행하시겠습니까?" +
                "\n\n악성앱이 남아있을 경우, 고객 정보 유출 등으로 인한 피해가 발생할 수 있습니다.");
        dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    // The report runs before the clear, so it still has the detection data
                    // available.
                    FakeFinderProcMgr.getInstance().sendDetectionInfo(false);
                    FakeFinderProcMgr.getInstance().clearDetectionInfo();
                    FakeAppDetectActivity.this.finish();
                }
            }
        });
        dlg.setNegativeButton("취소", null);
        dlg.show();
    }

    public void onClickCheckNext(View view){
        showNextCheckAlertDlg();
    }

    /**
     * One row of the list, holding only a package id string.
     */
    public class ListItem{
        private String fakepackage_name;

        public ListItem(String packagename) {
            fakepackage_name = packagename;
        }

        public String getFakepackage_name() {
            return fakepackage_name;
        }

    }

    /**
     * Backs the ListView with an in-memory list filled once in onCreate; item ids are simply
     * positions.
     */
    public class ListItemAdpater extends BaseAdapter {
        Context context;
        ArrayList<ListItem> items = new ArrayList<ListItem>();

        public ListItemAdpater() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Takes the context from the parent on every call, for use by the inflater below.
            context = parent.getContext();

            final ListItem item = items.get(position);
            View v = convertView;
            // Reuses a recycled row when the ListView supplies one and inflates a new one only
            // otherwise, so both widgets must be reset on every call.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.fakeapp_list, parent, false);
            }
            ImageView ivwIcon = (ImageView) v.findViewById(R.id.imageView3);
            TextView tvwName = (TextView) v.findViewById(R.id.textView11);

            Drawable icon = null;
            PackageManager pm = FakeAppDetectActivity.this.getPackageManager();
            String title = null;
            try {
                // If the package is not found, the icon stays null and the row's image is cleared
                // rather than showing a stale recycled icon.
                icon = pm.getApplicationIcon(item.getFakepackage_name());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept.
                // If the lookup still fails, the title stays null and the row's text is set to
                // null.
                title = pm.getApplicationLabel(pm.getApplicationInfo(item.getFakepackage_name(),PackageManager.GET_UNINSTALLED_PACKAGES)).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            ivwIcon.setImageDrawable(icon);
            tvwName.setText(title);

            return v;
        }
        public void addItem(ListItem item) {
            items.add(item);
        }

    }

}
