package com.solrinix.toolbox.activity.words2img;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * 用来存储要转换的文本（每行文本长度不超过设定的宽度）
 */

public class TextProperty {

    /**
     * Number of rows actually filled in context; slots at or past this index stay null.
     */
    private int heigt;
    /**
     * Starts with room for 1024 rows and grows when the input splits into more.
     */
    private String [] context = new String[1024];

    /**
     *
     * @param rowWidth 图片的宽度（每行文字的长度）
     * @param inputReader 字符输入流
     * @throws Exception
     */
    public TextProperty(int rowWidth, InputStreamReader inputReader) throws Exception{
        BufferedReader bf = new BufferedReader(inputReader);
        int textHeight = 0;
        String tempStr = "";
        while((tempStr = bf.readLine()) != null){
            // 这一行最多拆成 length / rowWidth + 1 行，放不下时扩容
            int rows = textHeight + tempStr.length() / rowWidth + 1;
            if (rows > context.length) {
                context = Arrays.copyOf(context, Math.max(rows, context.length * 2));
            }

            // 看看是否需要换行
            if (tempStr.length() > rowWidth){
                // 需要换行
                int sIndex = 0, eIndex = 0;
                // Cuts full chunks of rowWidth characters; e.g. a 25-character line with rowWidth
                // 10 gives rows 0-9 and 10-19, then the tail 20-24 is added below.
                while(eIndex + rowWidth < tempStr.length()){
                    eIndex = sIndex + rowWidth;
                    context[textHeight] = tempStr.substring(sIndex, eIndex);
                    textHeight++;
                    sIndex = eIndex;
                }
                // The loop leaves 1 to rowWidth characters, so this last row is never empty.
                context[textHeight] =  tempStr.substring(sIndex, tempStr.length());
                textHeight++;
            }else{
                // 不用换行
                context[textHeight] = tempStr;
                textHeight++;
            }
        }
        this.heigt = textHeight;
        // Both readers are closed here, so the caller must not reuse the stream.
        inputReader.close();
        bf.close();
    }

    public int getHeigt() {
        return heigt;
    }

    public String[] getContext() {
        return context;
    }

}
