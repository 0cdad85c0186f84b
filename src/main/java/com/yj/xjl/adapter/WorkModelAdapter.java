/*
 * Shows device work modes with a check icon on the one whose id equals current, and can push a
 * chosen mode to the server. setCurrent changes the checked mode locally. SendWorkModel posts the
 * current device id and cirrentId off the main thread, and a reply with status 2 makes cirrentId
 * the checked mode. Background network failures become handler messages so their toasts run on the
 * handler's thread, and the progress dialog is dismissed when the task ends.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.DeviceWorkModel;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class WorkModelAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<DeviceWorkModel> mlist;
    private int current;
    private DialogUtils mDialogUtils;
    private int cirrentId;

    public WorkModelAdapter(Context context,
	    ArrayList<DeviceWorkModel> mlist, int current)
    {
	this.context = context;
	this.mlist = mlist;
	this.current = current;
	mDialogUtils = new DialogUtils(context);
    }

    @Override
    public int getCount()
    {
	return mlist.size();
    }

    @Override
    public Object getItem(int index)
    {
	return null;
    }

    @Override
    public long getItemId(int index)
    {
	return 0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent)
    {
	ViewHolder holder = null;
	if (view == null)
	{
	    holder = new ViewHolder();
	    view = View.inflate(context, R.layout.item_work_model, null);
	    holder.img_work_model = (ImageView) view.findViewById(R.id.img_work_model);
	    holder.tv_model_name = (TextView) view
		    .findViewById(R.id.tv_model_name);
	    view.setTag(holder);
	} else
	{
	    holder = (ViewHolder) view.getTag();
	}
	final DeviceWorkModel mDeviceWorkModel = mlist.get(index);
	int id = mDeviceWorkModel.getId();
	// Both branches set a background, so a recycled row never keeps a stale check.
	if (id == current)
	{
	    holder.img_work_model.setBackgroundResource(R.drawable.icon_check_press);
	} else
	{
	    holder.img_work_model.setBackgroundResource(R.drawable.icon_check_normal);
	}
	holder.tv_model_name.setText(mDeviceWorkModel.getTitle());
	return view;
    }

    private static class ViewHolder
    {
	ImageView img_work_model;
	TextView tv_model_name;
    }

    public void setCurrent(int currentId)
    {
	this.current = currentId;
	notifyDataSetChanged();
    }

    private class SendWorkModel extends AsyncTask<Void, Void, String>
    {
	@Override
	protected String doInBackground(Void... params)
	{
	    Map<Object, Object> map = new HashMap<Object, Object>();
	    map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
	    map.put("Id", cirrentId);
	    // ClientProtocolException, ConnectTimeoutException and ConnectException are all
	    // IOException subclasses, so they must be caught before IOException. A protocol error only
	    // logs, a timeout sends message 1, and other I/O failures send 0. Every failure returns
	    // null.
	    try
	    {
		return HttpHelperUtils.GetInstance().HttpClientPost(map,
			"SendWorkModel");
	    } catch (ClientProtocolException e)
	    {
		e.printStackTrace();

	    } catch (ConnectTimeoutException e)
	    {
		handler.sendEmptyMessage(1);

	    } catch (ConnectException e)
	    {
		handler.sendEmptyMessage(0);

	    } catch (IOException e)
	    {
		handler.sendEmptyMessage(0);
		e.printStackTrace();

	    } catch (JSONException e)
	    {
		e.printStackTrace();
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(String result)
	{
	    // A null result means the request failed, so nothing is parsed, but the dialog is still
	    // dismissed below.
	    if (result != null)
	    {
		UserResult mResult = JSONHelper.parseObject(result,
			UserResult.class);
		// Only status 2 moves the check to the requested mode. The server's message is toasted
		// whatever the status.
		if (mResult.getStatus() == 2)
		{
		    current = cirrentId;
		    notifyDataSetChanged();
		}
		ToastUtils.textShortToast(context, mResult.getMsg());
	    }
	    mDialogUtils.dimissDialog();
	    super.onPostExecute(result);
	}
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the adapter.
     * Message 0 shows a connection error toast and 1 a timeout toast.
     */
    private Handler handler = new Handler()
    {
	@Override
	public void handleMessage(Message msg)
	{
	    switch (msg.what)
	    {
	    case 0:
		ToastUtils.netConnectionException(context);
		break;
	    case 1:
		ToastUtils.requestTimeout(context);
		break;
	    }
	}
    };

}
