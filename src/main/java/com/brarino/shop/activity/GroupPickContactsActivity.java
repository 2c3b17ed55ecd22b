/*
 * Shows a searchable, letter-indexed list of members from which the user picks people to add to a
 * chat group, and returns the picked IDs as the activity result. Members are first read from the
 * local database for the saved city, then refreshed from the server when the cached copy is
 * missing or more than a day old. Every load goes through filledData, a pinyin sort and
 * updateListView on the shared sortAdapter. When a groupId extra is present, updateGroup fetches
 * the group in the background and passes its current members to the adapter.
 */
package com.brarino.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.GroupPickAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.MemberInfo;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.util.CharacterParser;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.PinyinComparator;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.ClearEditText;
import com.brarino.shop.view.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选人页面
 */
public class GroupPickContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private GroupPickAdapter sortAdapter;
	private ClearEditText mClearEditText;
	private TextView titletxt;
	private ImageView rightbtn;
	private ImageView backbtn;
	/**
	 * Frame animation taken from the loading image's drawable in initViews.
	 */
	private AnimationDrawable	animationDrawable;	                       //动画加载
	private ImageView animview;							   				   //动画加载view
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Working member list: the source for filtering, and replaced whole by each database or server
	 * load.
	 */
	private List<MemberItemInfo> memberItemInfos;
	/**
	 * Starts empty and is handed to the adapter; the group's real members arrive later through
	 * setoldMembers.
	 */
	private List<String> existingMembers;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	private List<MemberInfo> memberInfos;

	private Context myContext;
	private String key;
	private int PAGESIZE = 10;
	private int PAGEINDEX = 1;
	private boolean ISPAGE = true;
	private final String TAG_API = "getfollowers";
	private final String TAG = "GroupPickContactsActivity";
	private boolean ISLOAD = false;
	private Boolean IsPageEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myContext = this;
		setContentView(R.layout.activity_group_pick_contact);
		existingMembers = new ArrayList<String>();
		// A null groupId means no existing group, so no member lookup is started.
		groupId = getIntent().getStringExtra("groupId");
		if(groupId != null){
			updateGroup();
		}
		initViews();
		initEvents();
		sharePreferenceUtil = SharePreferenceUtil.getInstance();
		// Must follow initViews because getList pushes data into sortAdapter.
		getList();
	}

	@Override
	protected void initViews() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sortListView = (ListView) findViewById(R.id.find_listview);
		animview = (ImageView) findViewById(R.id.find_load);
		animationDrawable = (AnimationDrawable) animview.getDrawable();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		titletxt = (TextView) findViewById(R.id.top_txt);
		rightbtn = (ImageView) findViewById(R.id.top_r_iv);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// memberItemInfos is still null at this point; the list reaches the adapter later through
		// updateListView.
		sortAdapter = new GroupPickAdapter(mContext, memberItemInfos , existingMembers);
		backbtn = (ImageView) findViewById(R.id.top_img_back);
		backbtn.setImageResource(R.drawable.icon_arrow_back);
		backbtn.setVisibility(View.VISIBLE);
		rightbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> members = new ArrayList<String>();
				// Checked flags are indexed by adapter position, so each index is matched to the
				// item the adapter shows at that position.
				boolean[] checked = sortAdapter.getCheckedArray();
				for(int i=0; checked != null && i<checked.length; i++){
					MemberItemInfo item = (MemberItemInfo)sortAdapter.getItem(i);
					if (checked[i]) {
						// Each picked ID gets a "u" prefix, so member 42 is returned as "u42".
						members.add("u"+item.getId());
					}
				}
				if(members.size() <= 0){
					showCustomToast("请选择至少一个好友!");
				}else{
					// The caller receives the picked IDs as a String array under "newmembers";
					// with nothing picked, the activity stays open after the toast.
					setResult(Activity.RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[0])));
					finish();
				}
			}
		});
		titletxt.setText("选择成员");
	}

	@Override
	protected void initEvents() {
		// 设置右侧触摸监听
		sortListView.setOnItemClickListener(this);
		sideBar.setTextView(dialog);
		sortListView.setAdapter(sortAdapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (sortAdapter != null) {
					// A value of -1 means no member starts with the touched letter, so the list
					// does not move.
					int position = sortAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Shows cached members at once, sorted and lettered, then lets refreshList decide whether to
	 * fetch from the server.
	 */
	public void getList() {
		if(sharePreferenceUtil == null){
			showCustomToast("登录验证失败，请重新登录");
		}else{
			// A missing city falls back to "1"; a non-numeric city string would make
			// Integer.valueOf throw.
			memberItemInfos= Const.dbUtil.getMembers(Integer.valueOf(sharePreferenceUtil.getCity() != null ? sharePreferenceUtil.getCity(): "1"));
			if(memberItemInfos!= null && memberItemInfos.size() > 0){
				// 根据a-z进行排序源数据
				memberItemInfos = filledData(memberItemInfos);
				Collections.sort(memberItemInfos, pinyinComparator);
				sortAdapter.updateListView(memberItemInfos);
			}
			// Runs even when the database is empty, so a first launch still reaches the server.
			refreshList();
		}
	}

	/**
	 * 刷新列表
	 *
	 */
	public void refreshList() {
		// A value of 0 means the list was never fetched, which always forces a load.
		long time = sharePreferenceUtil.getFriendsUpdateTime();
		final int CONFIG_CACHE_ML_TIMEOUT = 60*60*24*1000;//更新时间 一天
		if(time!=0){
			long expiredTime = System.currentTimeMillis() - time ;
			// With a one-day window of 86,400,000 ms, a fetch 25 hours ago (90,000,000 ms)
			// triggers a reload, one 3 hours ago does not, and a time in the future (negative
			// elapsed) never does.
			if(expiredTime >= 0 && expiredTime > CONFIG_CACHE_ML_TIMEOUT){
				putAsyncTask(new GetMemberLoad());
			}
		}else{
			putAsyncTask(new GetMemberLoad());
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<MemberItemInfo> filterDateList = new ArrayList<MemberItemInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query shows the full list object itself, so the sort below reorders
			// memberItemInfos in place.
			filterDateList = memberItemInfos;
		} else {
			filterDateList.clear();
			for (MemberItemInfo sortModel : memberItemInfos) {
				String name = sortModel.getNickname();
				// Matches either a raw substring of the nickname or a prefix of its pinyin, so
				// typing a pinyin start finds Chinese names.
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		sortAdapter.updateListView(filterDateList);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<MemberItemInfo> filledData(List<MemberItemInfo> memberInfos) {
		List<MemberItemInfo> mSortList = new ArrayList<MemberItemInfo>();

		for (MemberItemInfo sortModel : memberInfos) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getNickname());
			// Only the first pinyin character is kept, upper-cased, to become the section letter.
			String sortString = pinyin.substring(0, 1).toUpperCase(Locale.CHINA);

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase(Locale.CHINA));
			} else {
				// Names whose pinyin starts with a digit or symbol are grouped under "#".
				sortModel.setSortLetters("#");
			}

			// The same objects are returned in a new list; setSortLetters has already changed the
			// originals.
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 成员项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(myContext, MemberInfoActivity.class);
		MemberItemInfo memberinfo = (MemberItemInfo) parent.getItemAtPosition(position);
		// Logged at error level on every tap.
		Log.e(TAG,"memberinfo:"+memberinfo.toString());
		it.putExtra("memberinfo", memberinfo);
		startActivity(it);
	}

	/**
	 * 成员信息加载
	 *
	 *
	 */
	protected class GetMemberLoad extends AsyncTask<Void, Void, Boolean> {
		/**
		 * Kept as fields so onPostExecute can read the server message when the request fails.
		 */
		Map<String, Object> map,datamap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("method", "shop_member"));
			// Sends limit 0; the paging fields of the activity are not used by this request.
			nameValuePairs.add(new BasicNameValuePair("limit",  "0"));
			nameValuePairs.add(new BasicNameValuePair("token", sharePreferenceUtil.getToken()));
			String strdata = HttpClientUtil.postHttpData("https://api.example/api.php",nameValuePairs);
			Log.e(TAG,"member:"+ strdata);
			if(strdata!= null && !"".equals(strdata)){
				map = JsonUtil.resolveDataMap(strdata);
				// Only code "0" counts as success; any other code leaves map set, and its
				// "message" is shown later.
				if("0".equals(map.get("code"))){
					datamap = JsonUtil.resolveDataMap(map.get("data").toString());
					Type listType = new TypeToken<List<MemberItemInfo>>(){}.getType();
					Gson gson = new Gson();
					// Writes the shared list from the worker thread; onPostExecute then replaces
					// it again with the database contents.
					memberItemInfos = gson.fromJson(datamap.get("members").toString(), listType);
					return memberItemInfos!= null ? true:false;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			if (result) {
				sortListView.setVisibility(View.VISIBLE);
				if(memberItemInfos != null){
					for(MemberItemInfo memberInfo : memberItemInfos){
						// Adds only members whose ID is not already stored, so existing rows keep
						// their stored values.
						if(!Const.dbUtil.IsExistOfMember(String.valueOf(memberInfo.getId()))){
							Const.dbUtil.addMember(memberInfo);
						}
					}
					// Re-reads from the database so the screen shows the same city-filtered set as
					// getList.
					memberItemInfos = Const.dbUtil.getMembers(Integer.valueOf(sharePreferenceUtil.getCity() != null ? sharePreferenceUtil.getCity(): "1"));
					// 根据a-z进行排序源数据
					memberItemInfos = filledData(memberItemInfos);
					Collections.sort(memberItemInfos, pinyinComparator);
					sortAdapter.updateListView(memberItemInfos);
					// Recorded only after a successful load, so a failed request is retried on the
					// next open.
					sharePreferenceUtil.setFriendsUpdateTime(System.currentTimeMillis());
				}
			} else if (map!= null){
				showCustomToast(map.get("message").toString());
			} else {
				// A null map means the response was empty or missing, which is reported as a
				// network problem.
				showCustomToast("请检查您的网络！");
			}
		}
	}
	String groupId;
	EMGroup group;
	protected void updateGroup() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The network call runs on a plain thread because it blocks; the adapter is
					// only touched on the UI thread through runOnUiThread.
					final	EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
					// 更新本地数据
					EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
					
					runOnUiThread(new Runnable() {
						public void run() {
							// Tells the adapter who already belongs to the group.
							sortAdapter.setoldMembers(returnGroup.getMembers());
							sortAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					
				}

			}
		}).start();
	}
}
