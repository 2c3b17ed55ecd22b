/*
 * Collects Alipay withdrawal details, checks the required fields and posts the same card_withdraw
 * request as the bank card form, but with type alipay and no bank name. initViews binds three
 * inputs and initEvents wires the submit button. onClick validates the fields and queues
 * SubmitTask, which posts on a background thread and shows the server's answer in a
 * TixianOutsDialog on the UI thread.
 */
package com.brarino.shop.activity.Fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.dialog.TixianOutsDialog;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TixianZfbFragment extends BaseFragment implements View.OnClickListener{
    private EditText mEtaccount,mEtname,mEtmoney;
    @Override
    protected void initViews() {
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_tixian_zfb, null);
        // The Alipay account field in this layout uses the id bankcard, so the account value comes
        // from that view.
        mEtaccount = (EditText)findViewById(R.id.bankcard);
        mEtname = (EditText)findViewById(R.id.name);
        mEtmoney = (EditText)findViewById(R.id.money);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.submitbtn).setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submitbtn:
                // The checks stop at the first empty field, in this order: account, name, amount.
                if(TextUtils.isEmpty(mEtaccount.getText().toString())){
                    Toast.makeText(mContext,"支付宝账号不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mEtname.getText().toString())){
                    Toast.makeText(mContext,"支付宝姓名不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(mEtmoney.getText().toString())){
                    Toast.makeText(mContext,"提现金额不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike the bank card form, no bank parameter is sent; type alipay alone marks
                // the withdrawal kind, and the amount is sent as typed text.
                List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                valuePairs.add(new BasicNameValuePair("method", "card_withdraw"));
                valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
                valuePairs.add(new BasicNameValuePair("name", mEtname.getText().toString()));
                valuePairs.add(new BasicNameValuePair("money", mEtmoney.getText().toString()));
                valuePairs.add(new BasicNameValuePair("account", mEtaccount.getText().toString()));
                valuePairs.add(new BasicNameValuePair("type", "alipay"));
                putAsyncTask(new SubmitTask(valuePairs));
                break;
        }
    }
    /**
     * Holds the prepared parameters; map is set only when the response body is non-empty.
     */
    class SubmitTask extends AsyncTask<Void, Void, Boolean>{
        Map<String, Object> map;
        List<NameValuePair> valuePairs;
        public SubmitTask(List<NameValuePair> nameValuePairs) {
            valuePairs = nameValuePairs;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(getResources().getString(R.string.dialog_progress_load));
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            String strData = HttpClientUtil.postHttpData("https://www.shopserver.example/api.php", valuePairs);
            // Only a null or empty body is treated as failure; any other body is parsed and judged
            // by its code.
            if(strData == null || "".equals(strData)){
                return false;
            }else{
                map = JsonUtil.resolveDataMap(strData);
                return true;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dismissLoadingDialog();
            // A new dialog for each result: mark 1 for any code other than the String "0" and mark
            // 0 for success, both showing the server's message.
            TixianOutsDialog dialog = new TixianOutsDialog(mContext);
            if(aBoolean){
                if(!"0".equals(map.get("code"))){
                    dialog.setMark(1, map.get("message").toString());
                    dialog.show();
                }else{
                    dialog.setMark(0, map.get("message").toString());
                    dialog.show();
                }
            }else{
                // Shown only when no body came back from the server.
                showCustomToast("服务器通讯失败,请检查您的网络");
            }
        }
    }
}
