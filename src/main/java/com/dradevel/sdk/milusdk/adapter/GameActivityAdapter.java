/*
 * Holds every activity row loaded so far and draws each as an inflated row whose title view shows
 * that row's title. addData appends one page and clearData empties the list; both make the
 * ListView redraw. The row layout and the title view are looked up by name at runtime through
 * ResourceUtil.
 */
package com.dradevel.sdk.milusdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradevel.sdk.milusdk.bean.GetGameActivityListInfo;
import com.dradevel.sdk.milusdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the game-activity list, one title each, from every page loaded so far.
 */
public class GameActivityAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Pages only accumulate here, so a refresh must call clearData before adding the first page
     * again or those rows appear twice.
     */
    private final List<GetGameActivityListInfo.ListBean> mData = new ArrayList<>();

    public GameActivityAdapter(Context context) {
        mContext = context;
    }

    /**
     * The list must not be null, because addAll throws NullPointerException on null.
     */
    public void addData(List<GetGameActivityListInfo.ListBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public GetGameActivityListInfo.ListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a row once the list is cleared
        // and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a new one is inflated, with attachToRoot false
        // because the ListView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "item_game_activity"), parent, false);
        }
        TextView title = (TextView) convertView.findViewById(ResourceUtil.getId(mContext, "title"));
        title.setText(getItem(position).getTitle());
        return convertView;
    }
}
