/*
 * Lists interval choices from Dictionary entries, showing each title with a check icon on its left
 * when the entry's numeric value equals the value given to the constructor.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Dictionary;

import java.util.ArrayList;

public class TimeSpanAdapter extends BaseAdapter
{
    private ArrayList<Dictionary> mlist;
    private Context context;
    private int uploadInterval;

    public TimeSpanAdapter(ArrayList<Dictionary> mlist, Context context, int value)
    {
	this.mlist = mlist;
	this.context = context;
	this.uploadInterval = value;
    }

    @Override
    public int getCount()
    {
	return mlist.size();
    }

    @Override
    public Object getItem(int position)
    {
	return null;
    }

    @Override
    public long getItemId(int position)
    {
	return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
	ViewHolder holder = null;
	if (view == null)
	{
	    holder = new ViewHolder();
	    view = View.inflate(context, R.layout.item_time_span, null);
	    view.setTag(holder);
	    holder.mTime = (TextView) view.findViewById(R.id.tv_time_span);
	} else
	{
	    holder = (ViewHolder) view.getTag();
	}
	Dictionary mDictionary = mlist.get(position);
	holder.mTime.setText(mDictionary.getTitle());
	// Each entry's value must parse as an int. For example, with 60 given, the entry whose value
	// is "60" gets the check.
	int value = Integer.parseInt(mDictionary.getValue());
	if (uploadInterval == value)
	{
	    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_check_press);
	    // setCompoundDrawables draws using the drawable's bounds, so they are set to its natural
	    // size first.
	    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	    // 第一个参数其实是左边的图片，第二个是上边的，第三个是右边的，最后一个是下边的
	    holder.mTime.setCompoundDrawables(drawable, null, null, null);
	} else
	{
	    // Cleared explicitly because a recycled view may still carry the icon from a checked row.
	    holder.mTime.setCompoundDrawables(null, null, null, null);
	}
	return view;
    }

    static class ViewHolder
    {
	TextView mTime;
    }
}
