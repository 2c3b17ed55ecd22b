/*
 * Shows a shop's details from a serialized ShopInfo extra and lets the user edit the phone,
 * address and description rows or replace the avatar. A text row opens EditMyInfoActivity for a
 * result and remembers its TextView in tvInEdit, so onActivityResult can write the returned text
 * back. An avatar click opens a popup to take a photo or pick one from the gallery. Either image
 * goes to a square 300×300 system crop; the cropped bitmap is shown, saved to a file and uploaded
 * on a background thread, and a main-thread handler toasts the outcome. onActivityResult tells
 * text edits from image steps by whether tvInEdit is null, not by request code.
 */
package com.brarino.shop.activity.Shopinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.adapter.CheckListDialogAdapter;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.ShopInfo;
import com.brarino.shop.popupwindow.SelectPicPopupWindow;
import com.brarino.shop.popupwindow.SexSelectPopupWindow;
import com.brarino.shop.util.CloseUtil;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.FileUtils;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.util.ImageUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.UploadUtil;
import com.brarino.shop.view.HeaderLayout;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 商户详情
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /* 标题栏 */
    private HeaderLayout mHeaderLayout;
    private LinearLayout mLayoutRightImageButtonLayout;

    private FileUtils fileUtils;
    // 请求码
    private static final int REQUESTCODE_PICK = 0; // 相册选图标记
    /**
     * Text edits are also started with request code 0, the same value as REQUESTCODE_PICK. That is
     * why onActivityResult checks tvInEdit before it looks at the request code.
     */
    private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
    /**
     * The camera writes to this name in the external storage root, and the REQUESTCODE_TAKE branch
     * reads the same path back.
     */
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";

    /* 性别 */
    private Integer mSex;

    private ImageView backiv;

    /* 昵称控件 */
    private TextView nicktv_title;
    private TextView nicknametv_content;
    /* 用户Tv控件 */
    private TextView usertv_content;
    /* 位置控件 */
    private TextView tv_position_title;
    private TextView tv_position_content;
    /* 电话控件 */
    private TextView tel_title;
    private TextView tel_content;
    /* 地址控件 */
    private TextView add_title;
    private TextView add_content;
    /* 简介控件 */
    private TextView des_title;
    private TextView des_content;

    /* 头像Imageview控件 */
    private ImageView headimageView;

    private SexSelectPopupWindow mPopupWindow;

    /* 昵称layout */
    private LinearLayout ll_nickname;
    /* 位置layout */
    private LinearLayout ll_position;
    /* 电话layout */
    private LinearLayout ll_tel;
    /* 地址layout */
    private LinearLayout ll_address;
    /* 简介layout */
    private LinearLayout ll_des;

    private CheckListDialogAdapter mCheckListDialogAdapter;

    /** 当前点击的是我的信息、如昵称、地址、电话等 */
    private TextView tvInEdit = null; // 文本类的控件
    private ImageView ivInEdit = null; // 图片类的控件

    private Map<String, Object> usermap;

    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框

    private String n_pwd = ""; // 确认密码
    /* 更新数据的Handler处理 */
    private Handler handler;

    /* 上传图片路径 */
    private String picPath = "";
    private final String TAG = "UserInfoActivity";
    private ImageLoader imageLoader;

    private ShopInfo shopInfo;
    
    private ImageUtil imageUtil;
    private CloseUtil closeUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
            // initViews must run first: it sets the layout and binds the views that initEvents
            // fills and attaches listeners to.
            initViews();
            initEvents();
    }

    /*
     * 初始化控件
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_info);
        usertv_content = (TextView) findViewById(R.id.tv_address_content);
        nicknametv_content = (TextView) findViewById(R.id.tv_nickname_content);
        tv_position_content = (TextView) findViewById(R.id.tv_position_content);
        tel_content = (TextView) findViewById(R.id.tv_tel_content);
        add_content = (TextView) findViewById(R.id.tv_address_content);
        headimageView = (ImageView) findViewById(R.id.iv_portrait);
        des_content = (TextView) findViewById(R.id.tv_des_content);

        nicktv_title = (TextView) findViewById(R.id.tv_nickname);
        tv_position_title = (TextView) findViewById(R.id.tv_position);
        des_title = (TextView) findViewById(R.id.tv_des);
        tel_title = (TextView) findViewById(R.id.tv_tel_titel);
        add_title = (TextView) findViewById(R.id.tv_address);

        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        ll_tel = (LinearLayout) findViewById(R.id.ll_tel);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_position = (LinearLayout) findViewById(R.id.ll_position);
        ll_des = (LinearLayout) findViewById(R.id.ll_des);

        mHeaderLayout = (HeaderLayout) findViewById(R.id.userinfo_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
    }

    /*
     * 事件监听
     */
    @Override
    protected void initEvents() {
        mHeaderLayout.setTitleBackRightBotton("商户详情", null, R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
            @Override
            public void onClick() {
                defaultFinish();
            }
        }, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {
            @Override
            public void onClick() {
            }
        });
        // The right header button is hidden, and its click listener does nothing.
        mLayoutRightImageButtonLayout.setVisibility(View.INVISIBLE);

        imageUtil = new ImageUtil();
        // What 1 means the upload succeeded and what 2 means it failed; uploadImageRunnable sends
        // these. The loading dialog shown by setPicToView is dismissed for both.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                switch (msg.what) {
                case 1:
                    showShortToast("头像已上传");
                    break;
                case 2:
                    showShortToast("头像上传失败");
                    break;
                default:
                    break;
                }
            }
        };

        headimageView.setOnClickListener(this);
        ll_nickname.setOnClickListener(this);
        ll_tel.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        ll_des.setOnClickListener(this);
        closeUtil=CloseUtil.getInstance();
        closeUtil.Add(this);
        // When the extra is absent, shopInfo stays null and the rows keep their layout defaults.
        shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopinfo");
        
        fileUtils = new FileUtils();

        if (shopInfo != null) {
            imageLoader = new ImageLoader(context, FileCacheUtil.FileMode.HEAD);
            imageLoader.DisplayImage(shopInfo.getImageurl(), this, headimageView);
            usertv_content.setText(shopInfo.getAccount());
            nicknametv_content.setText(shopInfo.getNickname());
            tv_position_content.setText(shopInfo.getPosition());
            add_content.setText(shopInfo.getAddress());
            // The description is parsed as HTML, so tags are rendered as styling. The plain
            // rendered text is what later gets passed to the edit screen.
            des_content.setText(Html.fromHtml(shopInfo.getDescription()));
            tel_content.setText(shopInfo.getTel());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled edit leaves tvInEdit set until the next row or
        // avatar click replaces it.
        switch (resultCode) {
        case RESULT_OK:
            if (tvInEdit != null) { // 修改昵称、地址、电话、简介、签名等等
                // If the returned text is null, tvInEdit is kept and the view is left unchanged.
                String content = data.getExtras().getString(Const.MY_INFO_CONTENT);
                if (content != null) {
                    tvInEdit.setText(content);
                    tvInEdit = null;
                }
            } else { // 只有图片控件的时候

                switch (requestCode) {
                case REQUESTCODE_PICK:// 直接从相册获取
                    try {
                        Log.e("REQUESTCODE_PICK", "相册：" + data.getData());
                        // A null data or URI throws inside the crop launch and is caught; both
                        // paths leave through a break.
                        startPhotoZoom(data.getData());
                        break;
                    } catch (NullPointerException e) {
                        e.printStackTrace();// 用户点击取消操作
                    }
                    break;
                case REQUESTCODE_TAKE:// 调用相机拍照
                    // This is the file that the camera intent was told to write through
                    // EXTRA_OUTPUT.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(temp));
                    break;
                case REQUESTCODE_CUTTING:// 取得裁剪后的图片,设置到ImageView当中
                    // With return-data set, the crop activity puts the bitmap into this intent's
                    // extras under "data".
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                }
            }
            break;
        }
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // The crop result comes back with REQUESTCODE_CUTTING, which passes it to setPicToView.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // Returning the bitmap inline rather than as a file is why setPicToView reads it from the
        // extras.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存截取后的图片
     * 
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The bitmap is shown at once and saved as temphead.jpg. picPath is set before the
            // upload thread starts, so the runnable reads the new path.
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(null, photo);
            String path = fileUtils.saveFile(context, "temphead.jpg", photo);
            headimageView.setImageDrawable(drawable);
            picPath = path;
            showLoadingDialog("正在上传图片，请稍候...");
             new Thread(uploadImageRunnable).start();// 上传头像
        }
    }

    /**
     * Runs off the main thread and blocks on the network inside UploadFile. An empty result is
     * reported as what 2 and anything else as what 1.
     */
    Runnable uploadImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(requestURL)) {
                showShortToast("还没有设置上传服务器的路径！");
                return;
            }
            if (picPath == null) {
                showShortToast("请选择图片！");
                return;
            }
            String result = UploadFile(picPath);
             Message msg = new Message();
             if ("".equals(result)) {
                 msg.what=2;
                 handler.sendMessage(msg);
             } else {
                 msg.what=1;
                 handler.sendMessage(msg);
             }
        }
    };

    /**
     * Posts a multipart request with method user_avatar, the stored token, and the file keyed by
     * its own name. It returns the reply's data field only when the code is "0". Any other code, a
     * null reply or an IOException leaves the empty string, which the caller treats as failure.
     */
    private String UploadFile(String filePath) {
        String result = "";
        File file = new File(filePath);

        if (file != null) {
            // 封装请求体
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "user_avatar");
            params.put("token", mSharePreferenceUtil.getToken());
            Map<String, File> files = new HashMap<String, File>();
            files.put(file.getName(), file);
            try {
                // 调用自己封装的静态方法，实现图片的上传
                String backMessage = UploadUtil.post(requestURL, params, files);
                Log.e("UserInfoActivity", "text:" + backMessage);

                if (backMessage != null) {
                    Map<String, Object> map = JsonUtil.resolveDataMap(backMessage);
                    String code = map.get("code").toString();
                    // For example, a reply with code "0" returns its data; a reply with code "1"
                    // returns "".
                    if (code != null && "0".equals(code)) {
                        result = map.get("data").toString();
                    }
                }
            } catch (IOException e) { // 发生IO异常
                e.printStackTrace(); // 异常信息
            }
        }
        return result;
    }

    /**
     * The endpoint is checked for emptiness by uploadImageRunnable and passed to UploadUtil.post.
     */
    private static String requestURL = "https://www.localshop.example/api.php";

    /**
     * 点击头像或信息项进行修改
     */
    @Override
    public void onClick(View view) {
        // Title and content stay null for the avatar and for unmatched rows, so the edit screen
        // opens only for phone, address and description.
        String title = null; // 标题
        String content = null; // 内容

        switch (view.getId()) {
        case R.id.iv_portrait: // 商家头像
            // Clearing tvInEdit makes onActivityResult treat the following results as image steps.
            ivInEdit = headimageView;
            tvInEdit = null;
            // 实例化SelectPicPopupWindow
            menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
            menuWindow.showAtLocation((View) findViewById(R.id.userinfo_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
        case R.id.ll_tel://电话
            // The title is the row label's text. EditMyInfoActivity compares it with its fixed
            // labels to decide which server field to send.
            title = tel_title.getText().toString();
            content = tel_content.getText().toString();
            tvInEdit = tel_content;
            break;
        case R.id.ll_address: // 商家地址
            title = add_title.getText().toString();
            content = add_content.getText().toString();
            tvInEdit = add_content;
            break;
        case R.id.ll_des://商家简介
            title = des_title.getText().toString();
            content = des_content.getText().toString();
            tvInEdit = des_content;
            break;
        default:
            break;
        }

        if (title != null && content != null) {
            Intent intent = new Intent(UserInfoActivity.this, EditMyInfoActivity.class);
            intent.putExtra(Const.MY_INFO_TITLE, title);
            intent.putExtra(Const.MY_INFO_CONTENT, content);
            // Request code 0 is shared with REQUESTCODE_PICK; the non-null tvInEdit is what routes
            // the result back to this row.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 隐藏弹出窗口
            menuWindow.dismiss();
            switch (v.getId()) {
            case R.id.takePhotoBtn:// 拍照
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Passing an output file makes the camera save the full image there instead of
                // returning it in the result intent.
                File out = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                Uri uri = Uri.fromFile(out);
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(openCameraIntent, REQUESTCODE_TAKE);
                break;
            case R.id.pickPhotoBtn: // 选择相册
                // The gallery returns the chosen image's URI in the result's getData, which the
                // REQUESTCODE_PICK branch sends to the crop step.
                Intent picture = new Intent(Intent.ACTION_PICK, null);
                picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(picture, REQUESTCODE_PICK);
                break;
            default:
                break;
            }
        }
    };
}
