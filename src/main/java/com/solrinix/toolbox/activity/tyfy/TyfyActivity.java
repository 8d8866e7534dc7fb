/*
 * Looks up words related to an entered word and lists them, with a tab choosing between two query
 * types. Pressing the search key hides the keyboard, stores the text in word and calls query, and
 * selecting a tab sets type and calls query again. query sends word and type to a remote lookup
 * service through HttpUtils, parses the JSON reply with Gson and replaces the list's adapter with
 * the returned words.
 */
package com.solrinix.toolbox.activity.tyfy;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.net.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tyfy)
public class TyfyActivity extends BaseActivity {


    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("近反义词查询");
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0); //强制隐藏键盘

                    //查询
                    String key = et.getText().toString();
                    if (key != null) {
                        word = key;
                        query();
                    }
                    // Returning true consumes the search action; any other action returns false
                    // and gets default handling.
                    return true;
                }
                return false;
            }
        });

        // Tab 0 maps to type 1 and any other tab maps to type 2. Changing tabs queries again with
        // the last searched word; before the first search there is none and nothing is sent.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //tab 选中
                if(tab.getPosition() == 0){
                    type = 1;
                }else{
                    type = 2;
                }
                if (word != null) {
                    query();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }


    @ViewInject(R.id.listView)
    ListView listView;
    String word;
    /**
     * Words shown in the list, replaced by each successful reply.
     */
    List<String> list = new ArrayList<>();

    /**
     * Query type sent with each request; starts at 1, matching the first tab.
     */
    int type = 1;
    TyfyBean bean1,bean2;

    /**
     * Each call starts a new request and nothing cancels an earlier one, so when two replies
     * arrive the later one sets the list.
     */
    private void query() {
        Map<String, String> params = new HashMap<>();
        params.put("word", word);
        params.put("type", "" + type);

        // word and type go as request parameters, e.g. word=快 and type=2 after selecting the
        // second tab.
        HttpUtils.getInstance().jhGet("http://apis.juhe.cn/tyfy/query", params, "YOUR_JUHE_APP_KEY", new HttpUtils.OnNetResponseListener() {
            @Override
            public void onResponse(String s) {
                // Gson maps the reply onto TyfyBean; a body that is not valid JSON throws here.
                TyfyBean bean = new Gson().fromJson(s, TyfyBean.class);
                // An error reply has no result object; its reason is shown instead.
                if (bean.getResult() == null) {
                    Toast.makeText(context, bean.getReason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new adapter is built for each reply rather than updating the previous one.
                list = bean.getResult().getWords();
                TyfyAdapter adapter = new TyfyAdapter(context, list);
                listView.setAdapter(adapter);
            }
        });
    }



    @ViewInject(R.id.et)
    EditText et;


    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;


}
