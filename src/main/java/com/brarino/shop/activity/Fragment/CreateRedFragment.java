/*
 * Builds the form for creating a red packet in a group chat, in either fixed-amount ("normal") or
 * random-amount ("random") mode, chosen at construction. initViews binds the inputs, then
 * initEvents installs text watchers that keep a live "￥" total and starts GetLimitTask to fetch
 * the account's limit into the intro line. Pressing send checks the inputs and posts them through
 * SubmitTask. On success, the new packet id is handed back to the host HongBaoActivity. Both tasks
 * read the shared isnormal flag to pick which limit field or label to use.
 */
package com.brarino.shop.activity.Fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brarino.shop.BaseFragment;
import com.brarino.shop.R;
import com.brarino.shop.activity.HongBaoActivity;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class CreateRedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the packet count; in normal mode it is a multiplier for the displayed total.
     */
    private EditText mEthongbaoCount;
    /**
     * Holds the per-person amount in normal mode, or the whole amount in random mode; it is sent
     * unchanged as "money".
     */
    private EditText mEthongbaoMOney;
    private EditText mEtliuyan;
    private Button mBtnsend;
    private TextView mTvCount;
    /**
     * Sent as the "type" parameter; the two-argument constructor keeps it in step with isnormal.
     */
    String type = "normal";
    // true 是普通  false 是手气最佳
    boolean isnormal = true;
    private TextView mTvintro;
    private TextView mTvmoneyTotal;
    /**
     * Group member count, only shown in the "本群共N人" label; the no-argument constructor leaves it
     * at 0 and the mode at normal.
     */
    int count;

    public CreateRedFragment() {
    }

    public CreateRedFragment(boolean isnormal, int count) {
        this.isnormal = isnormal;
        this.count = count;
        type = isnormal ? "normal" : "random";
    }


    @Override
    protected void initViews() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_create_red, null);

        mEthongbaoCount = (EditText) findViewById(R.id.hongbaoCount);
        mEthongbaoMOney = (EditText) findViewById(R.id.hongbaoMOney);
        mEtliuyan = (EditText) findViewById(R.id.liuyan);
        mBtnsend = (Button) findViewById(R.id.send_red);
        mTvCount = (TextView) findViewById(R.id.peopleCount);
        mTvintro = (TextView) findViewById(R.id.intro);
        mTvmoneyTotal = (TextView) findViewById(R.id.moneyTotal);
    }

    /**
     * Formats an amount string to two decimals for display, rounding half up. An empty string or a
     * lone "." gives "0.00", as does anything that rounds to zero, e.g. "0.004". "5" gives "5.00".
     * The "#.00" pattern has no required integer digit, so "0.5" gives ".50". Input that is not a
     * number makes parseDouble throw.
     */
    String getDouble(String m) {
        String s;
        if (TextUtils.isEmpty(m) || ".".equals(m)) { // 只输入了小数点
            s = "0.00";
        } else {
            double f = Double.parseDouble(m);
            BigDecimal b = new BigDecimal(f);
            if (b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() == 0.00) {
                s = "0.00";
            } else {
                final DecimalFormat df = new DecimalFormat("#.00");
                s = df.format(b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }

        }

        return s;
    }

    @Override
    protected void initEvents() {
        mBtnsend.setOnClickListener(this);
        // Random mode relabels the amount field as the total and shows the amount as typed, since
        // it is already the whole sum.
        if (!isnormal) {
            ((TextView) findViewById(R.id.jietishi)).setText("总金额");
            mTvintro.setText("每人将获得随机金额，您当前的总金额上线为100元");
            mEthongbaoMOney.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the field again instead of using the Editable; an empty field skips
                    // getDouble and shows "￥0.00" directly.
                    if (TextUtils.isEmpty(mEthongbaoMOney.getText().toString())) {
                        mTvmoneyTotal.setText("￥0.00");
                    } else {
                        mTvmoneyTotal.setText("￥" + getDouble(mEthongbaoMOney.getText().toString()));
                    }

                }
            });

        } else {
            // Normal mode shows count × per-person amount, so both fields need a watcher. Either
            // edit recomputes the same product, e.g. count "3" and amount "2.5" give 7.5, which
            // shows as "￥7.50".
            mEthongbaoMOney.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int i;
                    float f;
                    // An empty count counts as 0, and an empty or lone "." amount counts as 0, so
                    // partial input gives a zero total and does not throw.
                    if (TextUtils.isEmpty(mEthongbaoCount.getText().toString())) {
                        i = 0;
                    } else {
                        i = Integer.parseInt(mEthongbaoCount.getText().toString());
                    }
                    if (TextUtils.isEmpty(mEthongbaoMOney.getText().toString()) || ".".equals(mEthongbaoMOney.getText().toString())) {
                        f = 0f;
                    } else {
                        f = Float.parseFloat(mEthongbaoMOney.getText().toString());
                    }
                    // Concatenating the float product with "" turns it into a string that
                    // getDouble can parse again.
                    mTvmoneyTotal.setText("￥" + getDouble(i * f + ""));
                }
            });
            mEthongbaoCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int i;
                    float f;
                    if (TextUtils.isEmpty(mEthongbaoCount.getText().toString())) {
                        i = 0;
                    } else {
                        i = Integer.parseInt(mEthongbaoCount.getText().toString());
                    }
                    if (TextUtils.isEmpty(mEthongbaoMOney.getText().toString()) || ".".equals(mEthongbaoMOney.getText().toString())) {
                        f = 0f;
                    } else {
                        f = Float.parseFloat(mEthongbaoMOney.getText().toString());
                    }
                    mTvmoneyTotal.setText("￥" + getDouble(i * f + ""));
                }
            });

        }
        // Fires the limit request each time the events are set up; until it answers, the intro
        // keeps its layout text, or the random-mode text set above.
        mTvCount.setText("本群共" + count + "人");
        putAsyncTask(new GetLimitTask());

    }

    @Override
    protected void init() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_red:
                // Only emptiness is checked here; amount and count ranges, and the limit shown in
                // the intro, are left to the server's answer.
                if (TextUtils.isEmpty(mEthongbaoCount.getText().toString())) {

                    Toast.makeText(mContext, "红包个数不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mEthongbaoMOney.getText().toString())) {

                    Toast.makeText(mContext, "单个金额不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<NameValuePair> valuePairs = new ArrayList<>();
                valuePairs.add(new BasicNameValuePair("method", "red_create"));
                valuePairs.add(new BasicNameValuePair("money", mEthongbaoMOney.getText().toString()));
                valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
                valuePairs.add(new BasicNameValuePair("number", mEthongbaoCount.getText().toString()));
                // The remark is URL-encoded before it is added to the pair list, so the server
                // receives it percent-encoded.
                valuePairs.add(new BasicNameValuePair("remark", URLEncoder.encode(mEtliuyan.getText().toString())));
                valuePairs.add(new BasicNameValuePair("type", type));
                putAsyncTask(new SubmitTask(valuePairs));

                break;
        }
    }

    /**
     * Parses a limit value for display; an empty string gives 0. The float cast drops precision
     * past about seven significant digits.
     */
    float getMoney(String money) {
        return TextUtils.isEmpty(money) ? 0 : (float) Double.parseDouble(money);

    }

    /**
     * Asks the server for the sender's red-packet limits and writes the one that fits the current
     * mode into the intro text.
     */
    class GetLimitTask extends AsyncTask<Void, Void, Boolean> {
        Map<String, Object> map;
        Map<String, Object> mapData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> valuePairs = new ArrayList<>();
            valuePairs.add(new BasicNameValuePair("method", "red_limit"));
            valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
            // Runs on the background thread; a null or empty reply is treated as a network
            // failure.
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", valuePairs);
            Log.e("创建红包", String.valueOf(strData));
            if (strData != null && !"".equals(strData)) {
                map = JsonUtil.resolveDataMap(strData);
                // The reply must carry a "data" member, because toString on a missing value would
                // throw here, off the UI thread.
                mapData = JsonUtil.resolveDataMap(map.get("data").toString());

                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean) {
                // A "code" of "0" means success; any other code shows the server's "message"
                // instead.
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    if (isnormal) {
                        // Normal mode shows the per-person cap from "red", and random mode shows
                        // the total cap from "randred".
                        mTvintro.setText("每人将获得固定金额，您当前的单个金额上线为" + getMoney(mapData.get("red").toString()) + "元");
                        //普通
                    } else {
                        //随机

                        mTvintro.setText("每人将获得随机金额，您当前的总金额上线为" + getMoney(mapData.get("randred").toString()) + "元");
                    }
                }
            } else {
                showCustomToast("服务器通讯失败,请检查您的网络");
            }
        }
    }

    /**
     * 创建红包接口调用
     */
    class SubmitTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Prepared by onClick and posted as given.
         */
        List<NameValuePair> valuePairs;

        public SubmitTask(List<NameValuePair> valuePairs) {
            this.valuePairs = valuePairs;
        }

        Map<String, Object> map;
        Map<String, Object> mapData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog opened here is always closed first in onPostExecute, whether the
            // call succeeds or not.
            showLoadingDialog(getResources().getString(R.string.dialog_progress_load));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", valuePairs);
            if (strData != null && !"".equals(strData)) {
                map = JsonUtil.resolveDataMap(strData);
                // The "data" member is parsed even when the code is non-zero, so its absence would
                // throw before the code is checked.
                mapData = JsonUtil.resolveDataMap(map.get("data").toString());
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dismissLoadingDialog();
            if (aBoolean) {
                if (!"0".equals(map.get("code"))) {
                    showCustomToast(map.get("message").toString());
                } else {
                    // The created packet's "id" must parse as an integer. The host activity must
                    // be a HongBaoActivity, or the cast fails. The label passed along tells the
                    // chat which kind of packet was sent.
                    if (isnormal) {
                        ((HongBaoActivity) getActivity()).setResultToChat(Integer.valueOf(mapData.get("id").toString()), "普通红包");
                    } else {
                        ((HongBaoActivity) getActivity()).setResultToChat(Integer.valueOf(mapData.get("id").toString()), "随机红包");
                    }

                }
            } else {
                showCustomToast("服务器通讯失败,请检查您的网络");
            }
        }
    }


}
