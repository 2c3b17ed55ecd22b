/*
 * Shows members grouped by the first character of each member's sort letters, with a letter header
 * above the first row of each group. It implements SectionIndexer by using that character's code
 * as the section number. getView asks for the row's section, then for the first row in that
 * section, and shows the header only when the two positions match. The grouping therefore relies
 * on the list being ordered by sort letters, so that each group is contiguous. Each row also shows
 * the account, the formatted total and the nickname, and loads the avatar through the shared
 * ImageLoaderDownloader with the application's image options.
 */
package com.brarino.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brarino.shop.R;
import com.brarino.shop.action.MyApplication;
import com.brarino.shop.infos.MemberItemInfo;
import com.brarino.shop.util.FileCacheUtil;
import com.brarino.shop.util.ImageLoader;
import com.brarino.shop.util.ImageLoaderDownloader;
import com.brarino.shop.view.CircularImage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

/**
 * 会员列表 adapter，按首字母分组
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private String TAG = "SortAdapter";
    private List<MemberItemInfo> memberItemInfos = null;
    private Context mContext;
    private ImageLoader imageLoader;

    public SortAdapter(Context mContext, List<MemberItemInfo> memberItemInfos) {
        this.mContext = mContext;
        this.memberItemInfos = memberItemInfos;
        imageLoader = new ImageLoader(mContext, FileCacheUtil.FileMode.MEMBER);
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * 
     * @param list
     */
    public void updateListView(List<MemberItemInfo> list) {
        // Replaces the list reference instead of copying it, then redraws. Later addListData calls
        // append to this new list.
        this.memberItemInfos = list;
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, unlike updateListView.
     */
    public void addListData(List<MemberItemInfo> dataitem) {
        for (MemberItemInfo memberInfo : dataitem) {
            memberItemInfos.add(memberInfo);
        }
    }

    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        if (memberItemInfos != null && memberItemInfos.size() != 0)
            return this.memberItemInfos.size();
        else
            return 0;
    }

    public Object getItem(int position) {
        return this.memberItemInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        MemberItemInfo member = this.memberItemInfos.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_member_item, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.criImage = (CircularImage) convertView.findViewById(R.id.mine_iv);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.member_money);
            viewHolder.tvUsername = (TextView) convertView.findViewById(R.id.member_username);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Example: with sort letters "A", "A", "B", position 1 gives section 65, whose first row
        // is 0, so the header is hidden. Position 2 gives 66, first found at row 2, so "B" is
        // shown.
        int section = getSectionForPosition(position);

        // 每组第一项显示首字母
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(member.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvUsername.setText("本地号：" + member.getAccount());
        // ",###.##" groups thousands and keeps at most two decimals without padding, so "12345.6"
        // becomes "12,345.6" and "100" stays "100". A non-numeric total throws
        // NumberFormatException.
        NumberFormat nf = new DecimalFormat(",###.##");
        if(member.getTotal()!=null){
            String money = nf.format(Double.valueOf(member.getTotal()));
            viewHolder.tvMoney.setText(money);
        } else {
            viewHolder.tvMoney.setText("");
        }
        viewHolder.tvTitle.setText(member.getNickname());
        // The empty check comes before the null check, but "".equals(null) is false, so a null
        // avatar still reaches the null test and is skipped.
        if(!"".equals(member.getAvatar())&&member.getAvatar()!=null){
        	ImageLoaderDownloader.getInstance(mContext).displayImage(member.getAvatar(),
                    viewHolder.criImage, MyApplication.getInstance().mImageOptions);
        }
        
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw character code of the first sort letter; for example, 'B' gives 66. An
        // empty sort-letters string throws.
        return memberItemInfos.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans linearly from the top, so each call costs up to getCount comparisons. The result
        // -1 means no member starts with that character.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = memberItemInfos.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        TextView tvMoney;
        TextView tvUsername;
        CircularImage criImage;
    }
}
