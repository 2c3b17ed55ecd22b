/*
 * Lets the user edit one text field of the shop's info and save it to the server. The caller
 * passes a title and the current text by intent; the text is shown in an editor, and the header's
 * submit button starts MyThread. MyThread posts the trimmed, URL-encoded text with method
 * shop_update and the stored token, and the title decides which field is sent. The server's reply
 * code becomes the what of a Message sent to a main-thread Handler. Code 0 returns the edited text
 * to the caller with RESULT_OK and finishes; any other code, or an empty reply, shows a toast.
 */
package com.brarino.shop.activity.Shopinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.code.Const;
import com.brarino.shop.infos.UserInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.view.HeaderLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * @description: 修改我的信息
 */
public class EditMyInfoActivity extends BaseActivity {

    private String title = null; // 标题
    private String content = null; // 内容
    private String hint = null; // 内容提示
    private ImageView top_right_btn = null; // 完成按钮
    private EditText et_content = null; // 输入框
    private TextView tv_hint;
    private LinearLayout mLayoutRightImageButtonLayout;
    private HeaderLayout mHeaderLayout;

    private UserInfo userInfo;

    private Handler handler;
    private Context myContext;
    // 进度条
    private ProgressDialog progressDialog;
    /**
     * Reply code 0 is the only success case; every other code, including the 2 used for an empty
     * reply, reaches the handler's default branch.
     */
    private final int UPDATE_SUSS = 0;
    private final String TAG = "EditMyInfoActivity";
    private ImageView top_left_iv;
    private TextView top_left_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_my_info);
        myContext = this;

        // The Handler is created on the main thread, so MyThread's messages are handled on the UI
        // thread. The loading dialog opened by the submit button is dismissed for every reply,
        // before the code is examined.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                switch (msg.what) {
                case UPDATE_SUSS:
                    Intent intent = new Intent();
                    // The editor is read again, so the caller gets the text as typed, untrimmed
                    // and not URL-encoded, unlike the copy MyThread sent.
                    content = et_content.getText().toString();
                    intent.putExtra(Const.MY_INFO_CONTENT, content);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    // obj holds either the server's message field or the network prompt string
                    // from resources.
                    showCustomToast(msg.obj.toString());
                    break;
                }
            }
        };
        initViews();
        initEvents();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        et_content = (EditText) findViewById(R.id.et_content);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);
    }

    /**
     * 事件监听
     */
    @Override
    protected void initEvents() {
        // Title and content must be read before the header is set up, because the title is shown
        // there and MyThread later uses it to pick the server field.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(Const.MY_INFO_TITLE);
            content = intent.getStringExtra(Const.MY_INFO_CONTENT);
        }

        mHeaderLayout.setTitleBackRightBotton(title, null, R.drawable.arrow_back_header, new HeaderLayout.onBackImageButtonClickListener() {
            @Override
            public void onClick() {
                defaultFinish();
            }
        }, R.drawable.btn_header_submit_normal, new HeaderLayout.onRightImageButtonClickListener() {
            @Override
            public void onClick() {
                // The dialog stays open until the handler receives MyThread's message.
                showLoadingDialog("保存中,请稍后...");
                new MyThread().start();
            }
        });

        if (hint != null) {
            tv_hint.setText(hint);
        }
        et_content.setText(content);
    }

    /**
     * 提交修改后的商家信息
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
            valuePairs.add(new BasicNameValuePair("method", "shop_update"));
            valuePairs.add(new BasicNameValuePair("token", mSharePreferenceUtil.getToken()));
            String content = null; // 内容
            try {
                // Trimmed, then encoded as UTF-8; for example "a b" becomes "a+b". If encoding
                // throws, content stays null.
                content = URLEncoder.encode(et_content.getText().toString().trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The title chooses the parameter name: the three labels map to address, intro and
            // tel. Any other title adds no field, so only method and token are posted.
            switch (title) {
            case "商家地址":
                valuePairs.add(new BasicNameValuePair("address", content));
                break;
            case "商家简介":
                valuePairs.add(new BasicNameValuePair("intro", content));
                break;
            case "联系电话":
                valuePairs.add(new BasicNameValuePair("tel", content));
                break;
            default:
                break;
            }
            String backstr = HttpClientUtil.postHttpData("https://www.localshop.example/api.php", valuePairs);
            // A null or empty reply is treated as a network failure and reported with what 2.
            if (backstr != null && !"".equals(backstr)) {
                Map<String, Object> map = JsonUtil.resolveDataMap(backstr);
                Message msg = new Message();
                // The reply's code is parsed as an int, so "0" maps to UPDATE_SUSS.
                msg.what = Integer.parseInt(map.get("code").toString());
                msg.obj = map.get("message");
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 2;
                msg.obj = getResources().getString(R.string.network_prompt);
                handler.sendMessage(msg);
            }
        }
    }
}
