/*
 * Looks up the entered text through a remote query service and fills four text views with fields
 * of the reply. Pressing the keyboard's search action hides the keyboard and, for non-empty input,
 * calls query. query sends the text as the wd parameter through HttpUtils.jhGet and parses the
 * reply with Gson into IdiomQueryBean.
 */
package com.solrinix.toolbox.activity.idom;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;
import com.solrinix.toolbox.bean.IdiomQueryBean;
import com.solrinix.toolbox.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_idiom_query)
public class IdiomQueryActivity extends BaseActivity {

    @ViewInject(R.id.et)
    EditText et;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.tv4)
    TextView tv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        setHightLight();
        setTitleColor(R.color.white);
        setBack();
        setTitle("成语查询");

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed by returning true; any other
                // action returns false so the view's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

                    // Emptiness is checked after the keyboard is hidden, so it closes either way.
                    if (!et.getText().toString().isEmpty()){
                        query();
                    }else {
                        Toast.makeText(IdiomQueryActivity.this, "请输入要查询的成语", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    private void query() {
        String s = et.getText().toString();

        Map<String,String> map=new HashMap<>();
        map.put("wd",s);

        // jhGet receives the address, the parameter map with wd set to the input, and the key
        // string; the reply arrives in onResponse as JSON text.
        HttpUtils.getInstance().jhGet("http://apis.juhe.cn/idioms/query", map, "YOUR_JUHE_API_KEY", new HttpUtils.OnNetResponseListener() {
            @Override
            public void onResponse(String response) {



                // An error reply, such as for an unknown idiom, has no result; its reason is shown.
                IdiomQueryBean idiomQueryBean = new Gson().fromJson(response, IdiomQueryBean.class);
                if (idiomQueryBean.getResult() == null) {
                    Toast.makeText(IdiomQueryActivity.this, idiomQueryBean.getReason(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // jbsy and xxsy are written back out with Gson.toJson, so whatever structure they
                // hold is shown as JSON text, while chuchu and liju are concatenated as they are.
                tv1.setText("基本释义:  "+new Gson().toJson(idiomQueryBean.getResult().getJbsy()));
                tv2.setText("详细释义:  "+new Gson().toJson(idiomQueryBean.getResult().getXxsy()));
                tv3.setText("出处:  "+idiomQueryBean.getResult().getChuchu());
                tv4.setText("例句:  "+idiomQueryBean.getResult().getLiju());


            }
        });
    }
}
