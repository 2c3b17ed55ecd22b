/*
 * Shows one consumption record, passed in the intent extra "info", and lets the merchant attach a
 * remark to it. The header's right button drops down an EditMarkPopupWindow, whose item opens a
 * RemarkDialog. Confirming a non-empty remark starts SubmitMark, which posts the remark with the
 * record's trade id and the stored token, then toasts the server's message. initInfo runs at the
 * end of initEvents. The extra must therefore be present, with numeric money and time strings, or
 * parsing throws.
 */
package com.brarino.shop.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarino.shop.BaseActivity;
import com.brarino.shop.R;
import com.brarino.shop.dialog.RemarkDialog;
import com.brarino.shop.infos.LiushuiDetailInfo;
import com.brarino.shop.popupwindow.EditMarkPopupWindow;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.Utils;
import com.brarino.shop.view.HeaderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XiaofeiDetailActivity extends BaseActivity implements View.OnClickListener{


    LinearLayout mLayoutRightImageButtonLayout;
    LiushuiDetailInfo info;
    EditMarkPopupWindow markPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaofei_detail);
        initViews();
        initEvents();
    }

    private HeaderLayout mHeaderLayout;

    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.edit_header);
        mHeaderLayout.init(HeaderLayout.HeaderStyle.TITLE_BACK_RIGHTBOTTON);
        mLayoutRightImageButtonLayout = (LinearLayout) mHeaderLayout.findViewByHeaderId(R.id.header_layout_right_imagebuttonlayout);

        // Converts 180dp and 100dp to pixels for the current density; the popup is 180dp wide and
        // half of 100dp tall, e.g. 360 by 100 pixels at density 2.0.
        int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180,  getResources().getDisplayMetrics());
        int mHeaderHeight = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 100,   getResources().getDisplayMetrics());
        markPopupWindow=new EditMarkPopupWindow(mContext,mWidth,mHeaderHeight/2);

    }

    @Override
    protected void initEvents() {
        mHeaderLayout.setTitleBackRightBotton(
                "消费明细", null, R.drawable.arrow_back_header,
                new HeaderLayout.onBackImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        defaultFinish();
                    }
                }, R.drawable.icon_header_lists, new HeaderLayout.onRightImageButtonClickListener() {

                    @Override
                    public void onClick() {
                        markPopupWindow.showAsDropDown(mLayoutRightImageButtonLayout);

                    }
                });

        // The popup's item click builds a fresh RemarkDialog each time. The first button only
        // closes it, while the second closes it and submits any entered remark.
        markPopupWindow.setMoneypopItemClickListener(new EditMarkPopupWindow.moneypopItemClickListener() {
            @Override
            public void Click() {
                final RemarkDialog dialog=new RemarkDialog(mContext);
                dialog.setTitle("商户备注");
                dialog.setButton1("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setButton2("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which) {
                        dialog.dismiss();
                        if(!dialog.getMark().equals(""))
                            putAsyncTask(new SubmitMark(dialog.getMark()));

                    }
                });

                dialog.show();
            }
        });

        initInfo();

    }

    /**
     * Fills the detail fields from the record. Money is stored in hundredths, so "1250" displays
     * as 12.5, and time is a long value formatted by Utils.getDateFromLong.
     */
    void initInfo(){
        info=(LiushuiDetailInfo) getIntent().getSerializableExtra("info");
        ((TextView)findViewById(R.id.huiyuan)).setText(info.getUser());
        ((TextView)findViewById(R.id.accountyue)).setText(info.getUser_tel());
        ((TextView)findViewById(R.id.cardnum)).setText(info.getCard());
        ((TextView)findViewById(R.id.money)).setText(String.valueOf(Double.parseDouble(info.getMoney())/100));
        ((TextView)findViewById(R.id.xiaofei_time)).setText(Utils.getDateFromLong(Long.parseLong(info.getTime())));
        ((TextView)findViewById(R.id.paybeizhu)).setText(info.getUserremark());
        ((TextView)findViewById(R.id.shopbeizhu)).setText(info.getShopremark());
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Posts a merchant remark for the record in info; the remark comes from the dialog, and map
     * carries the parsed reply to onPostExecute.
     */
    public class SubmitMark extends AsyncTask<Void,Void,Boolean> {
        String remark;
        List<LiushuiDetailInfo> articleInfos;
        Map<String, Object> map;

        public SubmitMark(String remark){
            this.remark=remark;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Success here only means a non-null reply arrived; the reply's code is not checked, so
         * onPostExecute shows the server message whether or not the remark was accepted.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean isSuccess=false;
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("method",
                    "card_statistics"));
            nameValuePairs.add(new BasicNameValuePair("token",mSharePreferenceUtil.getToken()));

            nameValuePairs.add(new BasicNameValuePair("id",info.getTrade()));
            nameValuePairs.add(new BasicNameValuePair("remark",remark));
            String str_data = HttpClientUtil.postHttpData("https://www.api.example/api.php", nameValuePairs);
            if(str_data!=null)
            {
                map = JsonUtil.resolveDataMap(str_data);
                isSuccess = true;
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean)
            {
                showCustomToast(map.get("message").toString());
            }else{
                // A null reply is treated as a network problem and gets a fixed network prompt.
                showCustomToast("请检查您的网络");
            }

        }
    }
}
