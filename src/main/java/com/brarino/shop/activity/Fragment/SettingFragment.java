/*
 * Shows the signed-in shop's profile header (avatar, names, invite code, two balances, area, trade
 * and member count) and sends taps to related screens. initViews inflates the layout and finds the
 * views, initEvents sets up the click, pull-to-refresh and TransferDialog callbacks, and init runs
 * MyinfoTast. That task posts shop_load with the stored token and fills the views from the parsed
 * ShopInfo. The same task runs again on a header pull and when the dialog reports 0. shopInfo is
 * the shared state: it is null until the first successful load, and the logo, card and share
 * actions pass it on or read it.
 */
package com.brarino.shop.activity.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.AddHuiyuanCardActivity;
import com.brarino.shop.activity.HuiyuanCardActivity;
import com.brarino.shop.activity.MaxCardActivity;
import com.brarino.shop.activity.MoneyActivity;
import com.brarino.shop.activity.Shopinfo.UserInfoActivity;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.util.TransferDialog;
import com.brarino.shop.view.PullToRefreshView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商家信息等相关
 * 包含充值余额等
 *
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {
    private final String TAG="SettingFragment";
    private TextView tvcedit;
    private LinearLayout moneylinearlayout;
    private TextView tvinvite;
    private TextView tvmoney;
    private TextView tvusername;
    private TextView tvnickname;
    private ImageView headimageview;
    private ImageView animimageview;
    private AnimationDrawable animationDrawable;
    private LinearLayout settinglinearlayout;
    private TextView tvshopcity;
    private TextView tvshoptype;
    private RelativeLayout setlogo;                 //商家Logo
    private LinearLayout sharelinearlayout;
    private SharePreferenceUtil preferenceUtil;
    //android异步请求图片的类
    private ImageLoader imageLoader;
    /**
     * Null until MyinfoTast succeeds, then replaced on each successful load; it is passed as the
     * "shopinfo" extra to the logo and card screens and read by showShare.
     */
    private ShopInfo shopInfo;
    private ImageView ivchong;    //充值消费额相关按钮//
    private RelativeLayout setreladd,setrelman,setreltype;
    private PullToRefreshView mPullToRefreshView;
    private String url="";
    private LinearLayout minmingpian;       //点击显示二维码信息
    private LinearLayout invitelinear;     //邀请

    /**
     * A new OnekeyShare is built on each call to showShare, so no settings carry over between
     * shares.
     */
    private OnekeyShare oks;    //分享工具
    private TransferDialog transferDialog;
    private LinearLayout mLLhuiyuan;
    private TextView tvtype;
    private TextView tvaddress;
    private TextView tvmember;  //成员

    public SettingFragment()
    {

    }

    public SettingFragment(Activity activity, Context context) {
        super(activity, context);
    }

    @Override
    protected void initViews() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_setting_layout,null);
        // ShareSDK is started here, before any OnekeyShare is built in showShare.
        ShareSDK.initSDK(getActivity());
        //sp记录
        preferenceUtil = SharePreferenceUtil.getInstance();
        imageLoader = new ImageLoader(mContext, FileCacheUtil.FileMode.HEAD);
        headimageview=(ImageView)findViewById(R.id.mine_iv);
        tvnickname=(TextView)findViewById(R.id.nickname_tv);
        tvusername=(TextView)findViewById(R.id.username_tv);
        tvmoney=(TextView)findViewById(R.id.setting_money);
        tvinvite=(TextView)findViewById(R.id.invite_tv);   //邀请码
        ivchong=(ImageView)findViewById(R.id.setting_cz);
        tvmember= (TextView) findViewById(R.id.setting_tvmember);
        tvcedit=(TextView)findViewById(R.id.setting_cedit);
        mPullToRefreshView=(PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
        setreladd=(RelativeLayout)findViewById(R.id.set_rel_add);
        setrelman=(RelativeLayout)findViewById(R.id.set_rel_man);
        setreltype=(RelativeLayout)findViewById(R.id.set_rel_type);
        moneylinearlayout=(LinearLayout)findViewById(R.id.money_linear);
        tvnickname=(TextView)findViewById(R.id.nickname_tv);
        tvusername=(TextView)findViewById(R.id.username_tv);
        tvmoney=(TextView)findViewById(R.id.setting_money);
        headimageview=(ImageView)findViewById(R.id.mine_iv);
        animimageview=(ImageView)findViewById(R.id.mine_load);
        // The mine_load image must hold an AnimationDrawable; the cast throws ClassCastException
        // otherwise.
        animationDrawable=(AnimationDrawable)animimageview.getDrawable();
        tvshopcity=(TextView)findViewById(R.id.shop_city);   //商圈
        tvshoptype=(TextView)findViewById(R.id.shop_type);   //行业
        setlogo=(RelativeLayout)findViewById(R.id.relativeLayout); //logo相关信息页
        minmingpian=(LinearLayout)findViewById(R.id.mine_mingpian_linear);
        mLLhuiyuan= (LinearLayout) findViewById(R.id.huiyuanka_linear); //会员卡
        invitelinear=(LinearLayout)findViewById(R.id.mine_invite_linear);
        transferDialog = new TransferDialog(mContext,
                "");

    }

    @Override
    protected void initEvents() {
        setreladd.setOnClickListener(this);
        setrelman.setOnClickListener(this);
        setreltype.setOnClickListener(this);
        minmingpian.setOnClickListener(this);
        moneylinearlayout.setOnClickListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // Only the header pull is used; with no footer, onHeaderRefresh is the only refresh path.
        mPullToRefreshView.setIsaddfooter(false);
        animimageview.setVisibility(View.GONE);
        animationDrawable.start();
        setlogo.setOnClickListener(this);
        ivchong.setOnClickListener(this);
        invitelinear.setOnClickListener(this);
        transferDialog.setCanceledOnTouchOutside(true);
        transferDialog.setOnRollBackListener(new TransferDialog.OnRollBackListener() {
            @Override
            public void OnBackListener(int what) {
                // Only code 0 from the dialog reloads the shop data; other values are ignored.
                if(what==0){
                    LoadingUserInfo();
                }
            }
        });
        mLLhuiyuan.setOnClickListener(this);
    }

    @Override
    protected void init()
    {
        LoadingUserInfo();
    }


    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
        case R.id.relativeLayout: //商家LOGO
            Intent it=new Intent(getActivity(), UserInfoActivity.class);
            // Passes shopInfo as it stands, which is null if no load has succeeded yet.
            it.putExtra("shopinfo",shopInfo);
            startActivity(it);
            break;
        case R.id.setting_cz: //消费额相关 充值等
            startActivity(new Intent(getActivity(), MoneyActivity.class));
            break;
            case R.id.mine_mingpian_linear:  //点击显示二维码信息
                Intent cardIntent=new Intent(getActivity(), MaxCardActivity.class);
                cardIntent.putExtra("shopinfo",shopInfo);
                startActivity(cardIntent);
                break;
            case R.id.mine_invite_linear:
                showShare();    //分享界面
                break;
            case R.id.huiyuanka_linear:
                // Chooses between adding a card and showing it by the card number in the stored
                // user info; TextUtils.isEmpty treats both null and an empty string as no card.
                if(TextUtils.isEmpty(SharePreferenceUtil.getInstance().getUserInfo().getCard())){
                    startActivity(AddHuiyuanCardActivity.class);
                }else{
                    startActivity(HuiyuanCardActivity.class);
                }
                break;
        }
    }

    //分享界面
    private void showShare() {
        if (shopInfo == null) { // 商家信息还没有加载
            return;
        }
        // 链接带邀请码, 不带登录的token
        String ShareUrl ="http://www.shopapp.example/invite.php"+"?invite="+shopInfo.getInvite();
        String Title="下载输入邀请码即送本地币,能当钱使！您还在等什么？";
        oks = new OnekeyShare();
        // Turns off SSO authorization, as the following comment notes, before the share content is
        // set.
        oks.disableSSOWhenAuthorize();
        //关闭sso授权
        oks.setTitle(shopInfo.getNickname()+",邀请您一起赚钱啦");      //分享标题
        oks.setTitleUrl(ShareUrl);      //设置分享地址
        oks.setText(Title);   //分享文档
        oks.setImageUrl("http://www.shopapp.example/upload/icon_app_144.png");
        // The share menu is shown as a dialog; show then opens it in this fragment's context.
        oks.setDialogMode();
        oks.setUrl(ShareUrl);
        // 启动分享GUI
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(ShareUrl);
        oks.show(mContext);

    }


    private void LoadingUserInfo(){
        putAsyncTask(new MyinfoTast());
    }

    /**
     * 自己的信息
     */
    public class MyinfoTast extends AsyncTask<Void,Void,Boolean>{
        private Map<String, Object> map;
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // This URL with the token is only stored in the url field; the request posts just the
            // method and token pairs.
            url="https://www.shopapp.example/api.php";
            url=url+"?method="+"shop_load"+"&token="+preferenceUtil.getToken();
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("method", "shop_load"));
            valuePairs.add(new BasicNameValuePair("token",preferenceUtil.getToken()));
            String strData = HttpClientUtil.postHttpData("https://www.shopapp.example/api.php",valuePairs);
            // A null or empty reply returns false, and onPostExecute then shows no message; it
            // only stops the spinners.
            if(strData!=null && !"".equals(strData)){
                map = JsonUtil.resolveDataMap(strData);
                return true;
            }
            return false;
        }
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The loading dialog and the pull header are closed before any branch, so they end on
            // success, error code or network failure alike.
            dismissLoadingDialog();
            mPullToRefreshView.onHeaderRefreshComplete();
            if(aBoolean){
                if(!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                }else {
                    Gson gson=new Gson();
                    // The data entry is parsed into a ShopInfo with Gson, and the views change
                    // only when that gives a non-null object.
                    shopInfo=gson.fromJson(map.get("data").toString(),ShopInfo.class);
                        if(shopInfo!=null){
                            // Position and address are written to SharePreferenceUtil on every
                            // successful load.
                            preferenceUtil.setPosition(shopInfo.getPosition()); //存储位置点
                            preferenceUtil.setAddress(shopInfo.getAddress());
                            imageLoader.DisplayImage(shopInfo.getImageurl(), getActivity(), headimageview);
                            tvnickname.setText(shopInfo.getNickname());
                            tvusername.setText("本地号：" + shopInfo.getAccount());
                            tvinvite.setText("邀请码：" + shopInfo.getInvite());
                            // Groups thousands and keeps up to two decimals after a literal yen
                            // sign, so 1234.5 shows as ￥1,234.5. Both balance strings must parse
                            // as numbers, since Double.valueOf throws on anything else and nothing
                            // here catches it.
                            NumberFormat nf = new DecimalFormat("￥,###.##");
                            String balance = nf.format(Double.valueOf(shopInfo.getWithdraw_balance()));
                            tvmoney.setText(balance);
                            String money = nf.format(Double.valueOf(shopInfo.getConsumable_balance()));
                            tvcedit.setText(money);
                            tvshopcity.setText(shopInfo.getCityname());
                            tvshoptype.setText(shopInfo.getTypename());
                            tvmember.setText(shopInfo.getMembers()+"人");
                        }
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reruns the same MyinfoTast; its onPostExecute closes the header when it
        // finishes.
        LoadingUserInfo();
    }

}
