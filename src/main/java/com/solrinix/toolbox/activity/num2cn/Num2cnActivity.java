/*
 * Turns a typed decimal number into the Chinese uppercase money wording and lets the user copy it.
 * onClick parses the field into a BigDecimal, passes it to toChinese and shows the text in
 * tv_result. The copy branch reads that same text view, so there is nothing to copy until a
 * conversion has succeeded. toChinese rounds to fen, reads the integer part in four-digit sections
 * from the highest down, then adds jiao and fen.
 */
package com.solrinix.toolbox.activity.num2cn;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinix.toolbox.R;
import com.solrinix.toolbox.base.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 数字转人民币大写金额，例如 1024.5 转为 壹仟零贰拾肆元伍角
 */
@ContentView(R.layout.activity_num2cn)
public class Num2cnActivity extends BaseActivity {
    /**
     * Indexed directly by a digit value 0 to 9, so each position must match its digit.
     */
    private static final String[] NUM = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * 四位一节内的单位，从高位到低位
     */
    private static final String[] UNIT = {"仟", "佰", "拾", ""};

    @ViewInject(R.id.et_num)
    EditText et_num;
    @ViewInject(R.id.tv_result)
    TextView tv_result;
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
        setTitle("数字转大写");
    }

    @Event({R.id.btn_convert, R.id.tv_copy})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_convert:
                BigDecimal num;
                try {
                    // Empty or non-numeric input throws NumberFormatException and only shows a
                    // toast; exponent forms such as 1E3 also parse.
                    num = new BigDecimal(et_num.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "请输入正确的数字", Toast.LENGTH_SHORT).show();
                    return;
                }
                tv_result.setText(toChinese(num));
                break;
            case R.id.tv_copy:
                String txt = tv_result.getText().toString();
                if ("".equals(txt)) {
                    Toast.makeText(context, "没有要复制的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(null, txt));
                Toast.makeText(context, "成功复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 四舍五入到分。整数部分每四位一节（万、亿、万亿、亿亿……），节内与节间的连续零只读一个“零”，
     * 节末的零不读；没有角分时以“整”结尾。
     */
    private String toChinese(BigDecimal num) {
        StringBuilder sb = new StringBuilder();
        if (num.signum() < 0) {
            sb.append("负");
        }
        // Rounds half up to two places first, so 0.995 becomes 1.00 and reads 壹元整.
        BigDecimal abs = num.abs().setScale(2, RoundingMode.HALF_UP);
        String digits = abs.toBigInteger().toString();
        // Moving the fractional part two places right gives fen in 0 to 99. For example, 12.34
        // gives 34, which is then split into jiao 3 and fen 4.
        int fen = abs.remainder(BigDecimal.ONE).movePointRight(2).intValue();
        int jiao = fen / 10;
        fen = fen % 10;

        StringBuilder integer = new StringBuilder();
        // Set when a zero follows some written digit. The 零 is emitted only when a later nonzero
        // digit appears, so a run of zeros reads as one 零 and leading zeros read as nothing.
        boolean zero = false;
        // 高位补零到四的倍数，按节从高到低处理
        while (digits.length() % 4 != 0) {
            digits = "0" + digits;
        }
        int groups = digits.length() / 4;
        for (int g = 0; g < groups; g++) {
            String part = digits.substring(g * 4, g * 4 + 4);
            if ("0000".equals(part)) {
                if (integer.length() > 0) {
                    zero = true;
                }
                continue;
            }
            for (int j = 0; j < 4; j++) {
                int d = part.charAt(j) - '0';
                if (d == 0) {
                    if (integer.length() > 0) {
                        zero = true;
                    }
                } else {
                    if (zero) {
                        integer.append("零");
                        zero = false;
                    }
                    integer.append(NUM[d]).append(UNIT[j]);
                }
            }
            // Section level is counted from the lowest: level 1 adds 万, 2 adds 亿, 3 adds 万亿 and 4
            // adds 亿亿.
            int level = groups - 1 - g;
            if (level % 2 == 1) {
                integer.append("万");
            }
            for (int k = 0; k < level / 2; k++) {
                integer.append("亿");
            }
            // Clearing here drops zeros at the end of a section; a 零 appears only if the next
            // section starts with zeros. For 100000001, padded to 000100000001, the result is 壹亿,
            // then 0000 and 000 set the flag, giving 壹亿零壹元整.
            zero = false;
        }

        if (integer.length() > 0) {
            sb.append(integer).append("元");
        }
        // Whole amounts end in 整; zero has no integer text and becomes 零元整.
        if (jiao == 0 && fen == 0) {
            if (integer.length() == 0) {
                sb.append("零元");
            }
            sb.append("整");
            return sb.toString();
        }
        if (jiao > 0) {
            sb.append(NUM[jiao]).append("角");
        } else if (integer.length() > 0) {
            sb.append("零");
        }
        if (fen > 0) {
            sb.append(NUM[fen]).append("分");
        }
        return sb.toString();
    }
}
