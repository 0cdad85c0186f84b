/*
 * Sends the text typed into voice_content as a "SendVoiceCommand" request for the current device,
 * and shows the server's reply as a toast. sendVoice checks the trimmed text and the network
 * state, then starts SendVoiceCommand, which posts in the background and returns the raw response
 * string to onPostExecute for parsing. Connection failures are reported through handler messages 0
 * and 1 rather than through the return value. The content field carries the text from sendVoice to
 * the background task.
 */
package com.yj.xjl.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 发送语音口令
 */
public class VoiceActivity extends BaseUIActivity {
    private EditText voice_content;
    private String content;
    private DialogUtils mDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        voice_content = ((EditText) findViewById(R.id.voice_content));
        mDialogUtils = new DialogUtils(this);
    }

    public void sendVoice(View view) {
        content = voice_content.getText().toString().trim();
        // Empty or whitespace-only input stops here with a toast, and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.textShortToast(VoiceActivity.this, "内容不能为空");
        } else {
            if (!NetUtils.isConnected(this)) {
                ToastUtils.textShortNetToast(this);
            } else {
                // onPostExecute closes this dialog in every case, including a null result.
                new SendVoiceCommand().execute();
                mDialogUtils.showPromptDialog("正在发送");
            }


        }

    }

    private class SendVoiceCommand extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            Map<Object, Object> map = new HashMap<Object, Object>();
            // The device id is read from Acount's current device info at send time.
            map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
            map.put("Msg", content);
            try {
                return HttpHelperUtils.GetInstance().HttpClientPost(map, "SendVoiceCommand");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                // Timeouts post 1 and other connection or I/O failures post 0; the two connect
                // exceptions are caught ahead of IOException because both are subclasses of it.
                handler.sendEmptyMessage(1);
            } catch (ConnectException e) {
                //  连接错误
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Every caught exception ends with null, which onPostExecute treats as no reply.
            return null;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
                int status = mUserResult.getStatus();
                // The server's msg is shown whatever the status value.
                ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
            }
            mDialogUtils.dimissDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Created while the activity is constructed, so toasts requested from doInBackground run on
     * the activity's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.netConnectionException(getApplicationContext());
                    break;
                case 1:
                    ToastUtils.requestTimeout(getApplicationContext());
                    break;
                default:
                    break;
            }
        }

    };
}
