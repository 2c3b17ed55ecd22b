/*
 * Shows the shop's member list, filled first from the local member table for the saved city and
 * then refreshed from the server when the last download is over an hour old or was never recorded.
 * Each load path tags members with a sort letter taken from the pinyin of their nickname, sorts
 * them with the pinyin comparator and hands the list to the adapter behind the ListView. The side
 * bar jumps to a letter's section, and the edit box filters the current list. init must run after
 * initViews, since it reads preferences and the adapter that initViews creates. memberItemInfos is
 * shared by the UI thread, both tasks and the filter, and it is reassigned, including on the
 * download task's background thread.
 */
package com.brarino.shop.activity.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.MemberInfoActivity;
import com.brarino.shop.adapter.SortAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.MemberInfo;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.infos.ShopInfo;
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
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员列表fragment
 */
@SuppressLint("ValidFragment")
public class MemberFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

    /**
     * Loading animation taken from animview's drawable, started and stopped around the member
     * download.
     */
    private AnimationDrawable animationDrawable;
    private ImageView animview, rightbtn;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog,titletxt;
    private SortAdapter sortAdapter;
    private ClearEditText mClearEditText;

    /**
     * Assigned only inside filledData, so filterData depends on filledData having run at least
     * once.
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private List<MemberInfo> memberInfos;
    /**
     * Full, tagged and sorted member list that filtering starts from; each load path replaces it
     * rather than editing it.
     */
    private List<MemberItemInfo>memberItemInfos;
    private Context myContext;
    private String key;
    private SharePreferenceUtil sharePreferenceUtil;

    private int PAGESIZE=10;
    private int PAGEINDEX =1;    // 首页页码
    private boolean ISPAGE =true;

    private final String TAG_API = "getfollowers";
    private final String TAG = "MemberFragment";
    private boolean ISLOAD =false;

    private Boolean IsPageEnd =false;  // 是否到底

    public MemberFragment(){

    }
    public  MemberFragment(Activity activity, Context context){
        super(activity,context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected void initViews() {
        // 最外层容器
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_member_layout, null);

        sortListView = (ListView) findViewById(R.id.find_listview);//发现页面数据
        animview = (ImageView) findViewById(R.id.find_load);
        // The cast requires the find_load image to carry an AnimationDrawable.
        animationDrawable = (AnimationDrawable) animview.getDrawable();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);

        // These two views are looked up in the host activity's layout, not the fragment's, so they
        // are null if that activity lacks them.
        titletxt=(TextView)getActivity().findViewById(R.id.top_txt);
        rightbtn=(ImageView)getActivity().findViewById(R.id.top_r_iv);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        memberItemInfos=new ArrayList<MemberItemInfo>();
        // The adapter starts on an empty list so initEvents can bind it before any data arrives.
        sortAdapter = new SortAdapter(mContext,memberItemInfos);
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initEvents() {
        sortListView.setOnItemClickListener(this);
        sideBar.setTextView(dialog);
        sortListView.setAdapter(sortAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {

            @Override
            public void onTouchingLetterChanged(String s)
            {
                if(sortAdapter!=null) {
                    //该字母首次出现的位置
                    int position = sortAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }

        });
        // Every keystroke reruns the filter over the full list, not over the previous result.
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    //刷新清除缓存
    public void refreshListClearCache(){
        if (sharePreferenceUtil == null) {
            sharePreferenceUtil = SharePreferenceUtil.getInstance();
        }
        memberItemInfos = Const.dbUtil.getMembers(Integer.valueOf(sharePreferenceUtil.getCity()!=null?sharePreferenceUtil.getCity():"1"));
        memberItemInfos =filledData(memberItemInfos);
        Log.e("MemberFragment","sdfsdfs33@@:"+memberItemInfos.toString());
        Collections.sort(memberItemInfos, pinyinComparator);
        Log.e("MemberFragment","sdfsdfs44");
        sortAdapter.updateListView(memberItemInfos);
    }


    @Override
    protected void init() {
        // Preferences must be set before getList and the tasks, which all read the city and token
        // from them.
        sharePreferenceUtil = SharePreferenceUtil.getInstance();
        getList();
        putAsyncTask(new MyinfoTast());
    }
    /**
     * Posts method shop_load with the token; on code "0" the data object becomes a ShopInfo whose
     * position and address are saved to preferences, otherwise the server message is shown.
     */
    public class MyinfoTast extends AsyncTask<Void,Void,Boolean>{
        private Map<String,Object>map;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("method","shop_load"));
            params.add(new BasicNameValuePair("token",sharePreferenceUtil.getToken()));
            String strData = HttpClientUtil.postHttpData("https://www.shopapi.example/api.php", params);
            Boolean ISGET=false;
            // map stays null for an empty response, and onPostExecute reads it only when this
            // returns true.
            if(strData!=null&&!"".equals(strData)){
                map = JsonUtil.resolveDataMap(strData);
                ISGET=true;
            }
            return ISGET;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The loading dialog is dismissed whether or not the request succeeded.
            dismissLoadingDialog();
            if (aBoolean) {
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                }else{
                    Gson gson = new Gson();
                    ShopInfo shopInfo = gson.fromJson(map.get("data").toString(), ShopInfo.class);
                    if(shopInfo!=null) {
                        sharePreferenceUtil.setPosition(shopInfo.getPosition());
                        sharePreferenceUtil.setAddress(shopInfo.getAddress());
                    }
                }
            }
        }
    }
    /**
     * Shows cached members immediately when there are any, then always lets refreshList decide
     * whether to download.
     */
    private void getList() {
        if (sharePreferenceUtil == null) {
            showCustomToast("登录验证失败，请重新登录");
            return;
        }
        memberItemInfos = Const.dbUtil.getMembers(Integer.valueOf(sharePreferenceUtil.getCity()!=null?sharePreferenceUtil.getCity():"1"));
        Log.e("memberinfos",memberItemInfos.toString());
        if(memberItemInfos!=null&&memberItemInfos.size()>0) {
            Log.e("memberinfos",""+memberItemInfos.size());
            memberItemInfos = filledData(memberItemInfos);
            Collections.sort(memberItemInfos, pinyinComparator);
            sortAdapter.updateListView(memberItemInfos);
        }

        refreshList();
    }
    /**
     * With a timeout of 3,600,000 ms, a stamp from 90 minutes ago gives 5,400,000 elapsed and
     * starts a download, while 30 minutes ago does nothing. A negative elapsed time, such as after
     * the clock moves back, also skips the download. A stamp of 0 means no successful download yet
     * and always downloads.
     */
    public void refreshList(){
        long time = sharePreferenceUtil.getFriendsUpdateTime();
        final int CONFIG_CACHE_ML_TIMEOUT=60*60*1000;
        if(time!=0 ){
            long expiredTime =  (System.currentTimeMillis() - time);
            if (expiredTime >= 0) { //验证是否过期
                if (expiredTime > CONFIG_CACHE_ML_TIMEOUT) {
                    putAsyncTask(new GetMemberLoad());
                }
            }
        }else{
            putAsyncTask(new GetMemberLoad());
        }
    }
    /**
     * Posts method shop_member with limit "0" and the token, then reads the members array nested
     * inside the response's data object.
     */
    protected class GetMemberLoad extends AsyncTask<Void, Void, Boolean> {
        Map<String,Object>  map,datamap;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            animview.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("method", "shop_member"));
            param.add(new BasicNameValuePair("limit", "0"));
            param.add(new BasicNameValuePair("token",sharePreferenceUtil.getToken()));
            String strdata = HttpClientUtil.postHttpData("https://www.shopapi.example/api.php", param);
            if (strdata != null && !"".equals(strdata)) {
                map = JsonUtil.resolveDataMap(strdata);
                // A non-zero code returns false but keeps map, so onPostExecute can show the
                // server's message; map is null only when no response came back.
                if (!"0".equals(map.get("code"))) {
                    return false;
                }
                datamap = JsonUtil.resolveDataMap(map.get("data").toString());
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // MemberItemInfo objects rather than plain maps.
                Type objType = new TypeToken<List<MemberItemInfo>>() {
                }.getType();
                Gson gson = new Gson();
                memberItemInfos = gson.fromJson(datamap.get("members").toString(), objType);
                if (memberItemInfos != null) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            animview.setVisibility(View.GONE);
            animationDrawable.stop();
            if (result) {
                sortListView.setVisibility(View.VISIBLE);
                if(memberItemInfos!=null&&memberItemInfos.size()>0){
                    // Inserts or updates each downloaded member by its id as a string, so repeated
                    // downloads do not duplicate rows.
                    for(MemberItemInfo info:memberItemInfos){
                        if(!Const.dbUtil.IsExistOfMember(String.valueOf(info.getId()))) {
                            Const.dbUtil.addMember(info);
                        }else{
                            Const.dbUtil.updateMember(info);
                        }
                    }
                    // The list is reread from the table so it reflects the city filter and keeps
                    // previously cached members, not only the downloaded ones.
                    memberItemInfos = Const.dbUtil.getMembers(Integer.valueOf(sharePreferenceUtil.getCity()!=null?sharePreferenceUtil.getCity():"1"));
                    memberItemInfos =filledData(memberItemInfos);
                    Collections.sort(memberItemInfos, pinyinComparator);
                    sortAdapter.updateListView(memberItemInfos);
                    // The stamp is written only after a non-empty successful download, so an empty
                    // result leaves the cache looking stale and downloads again on the next
                    // refreshList.
                    sharePreferenceUtil.setFriendsUpdateTime(System.currentTimeMillis());
                }

            } else {
                if (map != null) {
                    showCustomToast(map.get("message").toString());
                } else {
                    showCustomToast("请检查您的网络！");
                }
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * An empty query shows the full list. Otherwise a member is kept when its nickname contains
     * the text or its nickname's pinyin starts with it, so typing "zh" also finds nicknames whose
     * pinyin begins with "zh".
     */
    private void filterData(String filterStr){

        List<MemberItemInfo> filterDateList = new ArrayList<MemberItemInfo>();

        if(TextUtils.isEmpty(filterStr)){
            // This aliases memberItemInfos, so the sort below reorders the full list in place.
            filterDateList = memberItemInfos;
        }else{
            filterDateList.clear();
            for(MemberItemInfo sortModel : memberItemInfos){
                String name = sortModel.getNickname();
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortAdapter.updateListView(filterDateList);
    }

    /**
     * Returns a new list holding the same member objects, each given its sort letter.
     */
    private List<MemberItemInfo> filledData(List<MemberItemInfo> memberInfos){
        List<MemberItemInfo> mSortList=new ArrayList<MemberItemInfo>();
        for (int j=0;j<memberInfos.size();j++){
            MemberItemInfo memberItemInfo=memberInfos.get(j);
            characterParser = CharacterParser.getInstance();
            String pinyin = characterParser.getSelling(memberItemInfo.getNickname());
            String sortString="#";
            // A nickname with pinyin "wang" gets "W". Empty pinyin keeps "#", and a first
            // character that is not a Latin letter, such as a digit, falls to "#" below.
            if(!"".equals(pinyin)) {
                 sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                memberItemInfo.setSortLetters(sortString.toUpperCase());
            }else{
                memberItemInfo.setSortLetters("#");
            }
            mSortList.add(memberItemInfo);
        }
        return mSortList;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it=new Intent(getActivity(), MemberInfoActivity.class);
        // The item is taken from the adapter view, so a tap on a filtered list opens the member
        // actually shown at that position.
        MemberItemInfo memberItemInfo=(MemberItemInfo) parent.getItemAtPosition(position);
        // The member is passed whole as the "memberinfo" extra for MemberInfoActivity to read.
        it.putExtra("memberinfo",memberItemInfo);
        startActivity(it);
    }

    @Override
    public void onClick(View v) {
    }
}
