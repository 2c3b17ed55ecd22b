/*
 * Full-screen popup for replying to a message: the user types text, and submit sends it with the
 * stored token and the message id to the API's shop_reply method, then reports the outcome in a
 * dialog. The click handler validates the text and either shows the loading dialog and starts a
 * worker thread, or posts an error to the handler. The worker performs the blocking HTTP request
 * and parses the JSON answer. Every outcome reaches the user only as a Message posted to the
 * handler created in init, which hides the loading dialog, closes this popup and shows the result.
 */
package com.brarino.shop.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BasePopupWindow;
import com.brarino.shop.R;
import com.brarino.shop.dialog.FlippingLoadingDialog;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;
import com.brarino.shop.view.HandyTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CommentPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private LinearLayout mLayoutRoot;
    private HandyTextView mHtvTitle;
    private EditText editText;
    private Button cancelbtn, submitbtn;
    /**
     * Id of the message being replied to; it is concatenated into the request as is, so it must be
     * set before submit is tapped.
     */
    private String messid;


    public String getMessid() {
        return messid;
    }

    public void setMessid(String messid) {
        this.messid = messid;
    }

    private FlippingLoadingDialog mLoadingDialog;
    private SharePreferenceUtil preferenceUtil;
    private Context context;

    public CommentPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.include_comment_layout, null), LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
        this.context = context;
        // Created once with a default text and reused for every submit; showLoadingDialog replaces
        // the text only when given a non-null one.
        mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中...");
    }

    protected void showLoadingDialog(String text) {


        if (text != null) {
            mLoadingDialog.setText(text);
        }

        mLoadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        // Guarded by isShowing so the handler can call it on every message, including the
        // validation error that arrives when no loading dialog was shown.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    @Override
    public void initViews() {

        mLayoutRoot = (LinearLayout) findViewById(R.id.dialog_simple_layout_root);
        mHtvTitle = (HandyTextView) findViewById(R.id.dialog_nearbyfeeds_htv_title);
        editText = (EditText) findViewById(R.id.et_content);
        cancelbtn = (Button) findViewById(R.id.btn_canle);
        submitbtn = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvents() {

        cancelbtn.setOnClickListener(this);
        submitbtn.setOnClickListener(this);
        // A tap on the root layout itself closes the popup without sending anything.
        mLayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void init() {

        preferenceUtil = SharePreferenceUtil.getInstance();
        mHtvTitle.setText("回复");
        // The handler is bound to the looper of the thread calling init, and MyThread posts its
        // results to it so they are handled on that thread; the field stays null until init runs,
        // so init must precede any submit, since both submit paths use it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoadingDialog();
                CommentRollBackDialog tdialog = new CommentRollBackDialog(CommentPopupWindow.this.context);
                tdialog.setCanceledOnTouchOutside(true);
                // what 0 is a confirmed reply with a fixed success text; 1 (server message) and 2
                // (validation hint or network prompt) both show the alert icon with msg.obj as
                // text, and every case closes the popup.
                switch (msg.what) {
                    case 0:
                        tdialog.setImgresid(R.drawable.icon_share_success);
                        tdialog.setMsg("回复已提交");

                        CommentPopupWindow.this.dismiss();
                        break;
                    default:

                        tdialog.setImgresid(R.drawable.icon_share_alert);
                        tdialog.setMsg(msg.obj.toString());
                        CommentPopupWindow.this.dismiss();
                        break;
                }
                tdialog.show();
            }
        };
    }

    private Handler handler;

    public void setTitle(CharSequence s) {
        mHtvTitle.setText(s);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_canle:
                dismiss();
                break;
            case R.id.btn_submit:
                // editText.getText() returns an Editable, which does not equal the empty String,
                // so only the length test decides: 7 characters such as abcdefg pass, while 6 or
                // fewer, empty included, post a what 2 message with the hint instead of sending.
                if (!"".equals(editText.getText()) && editText.getText().length() > 6) {
                    showLoadingDialog("正在提交...");
                    new MyThread().start();
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "回复不能为空并要多于6个字符";
                    handler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * Result dialog rebuilt for each message; onCreate reads imgresid and msg when the dialog is
     * first shown, so both setters are called before show().
     */
    private class CommentRollBackDialog extends Dialog {

        private ImageView imagevw;
        private TextView textvw;
        private int imgresid;
        private String msg, telphone;

        public void setImgresid(int imgresid) {
            this.imgresid = imgresid;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public CommentRollBackDialog(Context context) {
            super(context, R.style.MyDialog);
        }

        protected void onCreate(Bundle savedInstanceState) {


            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_trans_state);

            this.imagevw = (ImageView) findViewById(R.id.dialog_msg_share_iv);
            this.textvw = (TextView) findViewById(R.id.dialog_msg_share_tv);
            this.imagevw.setImageResource(this.imgresid);
            this.textvw.setText(this.msg);
        }

    }

    private class MyThread extends Thread {
        public void run() {
            String content = editText.getText().toString();
            try {
                // Encodes the text in UTF-8 URL form so spaces, ampersands and non-ASCII
                // characters survive inside the query string.
                content = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the raw text if encoding is unavailable
            }
            String param = "?method=shop_reply&token=" + preferenceUtil.getToken()
                    + "&content=" + content + "&msgid=" + CommentPopupWindow.this.getMessid();
            // the token stays out of the log
            Log.e("comment", "msgid:" + CommentPopupWindow.this.getMessid());
            String reurl = "https://shop.example/api.php" + param;
            String strdata = HttpClientUtil.GetHttpData(reurl);
            Log.e("Transfer", "Dialog:" + strdata);
            Message msg = new Message();
            // an answer that is not JSON or lacks code and message counts as no answer
            Map<String, Object> map = JsonUtil.resolveDataMap(String.valueOf(strdata));
            // Worked cases: code "0" gives what 0 whatever message holds; code "5" with message
            // "fail" gives what 1 showing fail; a missing code or message gives what 2 with the
            // network prompt string.
            if ("0".equals(map.get("code")) || map.get("code") != null && map.get("message") != null) {
                msg.what = "0".equals(map.get("code")) ? 0 : 1;
                msg.obj = map.get("message");
                handler.sendMessage(msg);
            } else {
                msg.what = 2;
                msg.obj = CommentPopupWindow.this.context.getString(R.string.network_prompt);
                handler.sendMessage(msg);
            }
        }
    }
}
