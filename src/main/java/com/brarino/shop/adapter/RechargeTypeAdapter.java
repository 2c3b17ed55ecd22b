/*
 * Lists the recharge options of a membership card and lets each one be edited or deleted in place.
 * Each row's title is built from the option's money, gift and month values, and its modify and
 * delete icons get click listeners bound to that row's position and item. Edits, and deletions of
 * stored options, go through SubmitStyleTask, which posts the form behind a loading dialog and on
 * success asks the hosting AddHuiyuanCardActivity to refresh. Options without an id exist only
 * locally and are dropped straight from the list and from the activity's queued requests. The
 * context must be that activity, since both paths cast it.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.activity.AddHuiyuanCardActivity;
import com.brarino.shop.dialog.AddRechargeStyleDialog;
import com.brarino.shop.dialog.FlippingLoadingDialog;
import com.brarino.shop.infos.RechargeStyleInfo;
import com.brarino.shop.util.HttpClientUtil;
import com.brarino.shop.util.JsonUtil;
import com.brarino.shop.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 会员充值时的充值类型列表Adapter
 */
public class RechargeTypeAdapter extends SuperLVAdapter<RechargeStyleInfo> {

    public RechargeTypeAdapter(Context mContext, int mIdResource, ArrayList<RechargeStyleInfo> arrayNodes) {
        super(mContext, mIdResource, arrayNodes);
    }

    @Override
    public void initViewContent(final View convertView, final int position) {
        super.initViewContent(convertView, position);
        // holder.get looks up the child views of the bound row. The listeners below are set again
        // on every bind, so they always refer to the current position and item.
        TextView mTvTitle = (TextView) holder.get(convertView, R.id.title);
        ImageView mIvmodify = (ImageView) holder.get(convertView, R.id.modify);
        ImageView mIvdelete = (ImageView) holder.get(convertView, R.id.delete);

        final RechargeStyleInfo info = (RechargeStyleInfo) getItem(position);
        // For example, money 100, gift 20 and month 6 give a title meaning "recharge 100 yuan, get
        // 20 yuan (6 months)".
        mTvTitle.setText("充值" + info.getMoney() + "元送" + info.getGift() + "元（" + info.getMonth() + "个月）");

        mIvmodify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AddRechargeStyleDialog dialog = new AddRechargeStyleDialog(mContext);
                dialog.setTitle("修改充值类型");
                // The dialog is prefilled from the chosen option and from the card number of the
                // stored user.
                dialog.setGiftId(info, SharePreferenceUtil.getInstance().getUserInfo().getCard());
                dialog.setButton1("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.setButton2("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The dialog is dismissed first, and its collected values then become the
                        // request body of a new task.
                        dialog.dismiss();
                        // 提交修改
                        new SubmitStyleTask(dialog.getValues()).execute();
                    }
                });

                dialog.show();
            }
        });

        mIvdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(info.getId())) {
                    // 尚未提交的类型直接从列表移除，连同为它排队的请求（未提交的行是列表的最后几行）
                    List<List<NameValuePair>> listValues = ((AddHuiyuanCardActivity) mContext).listValues;
                    // Unsubmitted rows are the last listValues.size() rows, in the same order as
                    // their queued requests, so this offset maps a row to its request. With 5 rows
                    // and 2 queued requests, position 4 gives index 1 and position 3 gives index
                    // 0. The request is removed first because the formula needs the row count from
                    // before the row goes.
                    listValues.remove(position - mArrayList.size() + listValues.size());
                    mArrayList.remove(position);
                    notifyDataSetChanged();
                } else {
                    // 通过接口删除并刷新
                    List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
                    valuePairs.add(new BasicNameValuePair("method", "card_gift"));
                    valuePairs.add(new BasicNameValuePair("token", SharePreferenceUtil.getInstance().getToken()));
                    valuePairs.add(new BasicNameValuePair("money", "0")); // 设置为0即是删除
                    valuePairs.add(new BasicNameValuePair("id", info.getId()));
                    valuePairs.add(new BasicNameValuePair("card", SharePreferenceUtil.getInstance()
                            .getUserInfo().getCard()));

                    // The row stays in place until the server confirms and the activity refreshes
                    // the list.
                    new SubmitStyleTask(valuePairs).execute();
                }
            }
        });
    }

    // 提交充值类型改变请求
    class SubmitStyleTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The form fields sent as the request body, taken either from the dialog or built for a
         * deletion.
         */
        List<NameValuePair> valuePairs;
        FlippingLoadingDialog dialog;
        /**
         * The parsed response. It is set only in doInBackground when the reply is non-empty, and
         * read only in onPostExecute when that returned true.
         */
        Map<String,Object> map;

        public SubmitStyleTask(List<NameValuePair> valuePairs) {
            this.valuePairs = valuePairs;
            // The loading dialog is created here, on the UI thread, because both callers are click
            // listeners.
            dialog = new FlippingLoadingDialog(mContext, "请求提交中");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean flag = false;
            String strData = HttpClientUtil.postHttpData("https://www.shop-api.example/api.php", valuePairs);
            // A null or empty reply counts as a communication failure. Anything else is parsed and
            // judged in onPostExecute.
            if (strData != null && !"".equals(strData)) {
                flag = true;
                map = JsonUtil.resolveDataMap(strData);
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            dialog.dismiss();
            if (aBoolean) {
                // Code "0" means success and reloads the data through the activity. Any other code
                // shows the server's message field.
                if ("0".equals(map.get("code"))) {
                    ((AddHuiyuanCardActivity) mContext).refresh();
                } else {
                    showCustomToast(map.get("message").toString());
                }
            } else {
                showCustomToast("服务器通讯失败,请检查您的网络");
            }
        }
    }
}
