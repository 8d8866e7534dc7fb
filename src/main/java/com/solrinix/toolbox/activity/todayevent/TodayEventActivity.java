/*
 * Shows historical events for a month and day, fetched from a web API. onCreate queries the
 * current date, and tapping the date label opens DatePickView, whose callback runs the same query.
 * query updates the label and sends date=M/D with an API key through HttpUtils.jhGet. Each reply
 * rebuilds the list from the result entries' date and title fields.
 */
package com.solrinix.toolbox.activity.todayevent;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.net.HttpUtils;
import com.solrinix.toolbox.view.DatePickView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史上的今天：默认查今天，点日期可另选月日
 */
@ContentView(R.layout.activity_today_event)
public class TodayEventActivity extends BaseActivity {

    @ViewInject(R.id.tv_date)
    TextView tv_date;
    @ViewInject(R.id.listView)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("历史上的今天");

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Numbers carry no leading zero, so month 3
        // and day 7 send 3/7.
        query((calendar.get(Calendar.MONTH) + 1) + "", calendar.get(Calendar.DAY_OF_MONTH) + "");
    }

    @Event({R.id.tv_date})
    private void onClick(View view) {
        new DatePickView().pickShow(this, new DatePickView.OnPickCallBack() {
            @Override
            public void data(String month, String day) {
                query(month, day);
            }
        });
    }

    /**
     * 按“月/日”查询，列出“日期 事件”；接口返回错误时提示原因并清空列表
     */
    private void query(String month, String day) {
        // The label changes at once, before any reply arrives.
        tv_date.setText(month + "月" + day + "日");
        Map<String, String> map = new HashMap<>();
        map.put("date", month + "/" + day);
        HttpUtils.getInstance().jhGet("http://v.juhe.cn/todayOnhistory/queryEvent.php", map, "YOUR_JUHE_API_KEY", new HttpUtils.OnNetResponseListener() {
            @Override
            public void onResponse(String s) {
                // A fresh list is made per reply, so an error or parse failure replaces the
                // previous rows with an empty or partial list.
                List<String> list = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(s);
                    // A nonzero error_code shows the API's reason text and leaves the list empty.
                    if (json.getInt("error_code") != 0) {
                        Toast.makeText(TodayEventActivity.this, json.getString("reason"), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray result = json.getJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject event = result.getJSONObject(i);
                            // Each row reads as the event's date, two spaces, then its title.
                            list.add(event.getString("date") + "  " + event.getString("title"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every reply, including errors.
                listView.setAdapter(new ArrayAdapter<>(TodayEventActivity.this, android.R.layout.simple_list_item_1, list));
            }
        });
    }
}
