/*
 * Fetches the body of a single URL with a blocking HTTP GET and returns it as one string. The URL
 * is stored by the constructor and parsed only when doGet runs. Every failure path returns null: a
 * malformed URL, a timeout or other I/O error, and any status other than 200.
 */
package com.alipay.sdk.pay.demo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpGetUtils {

    private String urlStr;

    /**
     * The string is kept unparsed, so a malformed URL only shows up later as a null result from
     * doGet.
     */
    public HttpGetUtils(String url){
        this.urlStr = url;
    }

    public String doGet(){
        // Stays null unless a 200 response is read to the end.
        String result = null;
        try {
            Log.e("", "urlStr:" + 1 + "：" + urlStr);
            URL url = new URL(urlStr);
            Log.e("", "urlStr:" + 2 + "：" + urlStr);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // The connect timeout is 30 s and each read may wait 60 s. Either timeout raises
            // SocketTimeoutException, an IOException, which the catch below turns into a null
            // result.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(60000);
            Log.e("", "urlStr:" + 3 + "：" + urlStr);
            // 设置请求方式
            urlConnection.setRequestMethod("GET");
            Log.e("", "urlStr:" + 4 + "：" + urlStr);
            // 允许读取响应
            urlConnection.setDoInput(true);
            Log.e("", "urlStr:" + 4000 + "：" + urlStr);
            // 建立连接
            urlConnection.connect();
            Log.e("", "urlStr:" + 5 + "：" + urlStr);
            // Only exactly 200 is read. Any other code, such as 204 or 404, leaves result null.
            if (urlConnection.getResponseCode() == 200) {
                Log.e("", "urlStr:" + 6 + "：" + urlStr);
                InputStream in = urlConnection.getInputStream();
                // With no charset given, the reader decodes the body with the platform default
                // charset.
                InputStreamReader ir = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(ir);
                StringBuffer sb = new StringBuffer();
                String buffer = null;
                Log.e("", "urlStr:" + 7 + "：" + urlStr);
                try {
                    // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
                    while ((buffer = br.readLine()) != null) {
                        sb.append(buffer);
                        Log.e("", "urlStr:" + 8 + "：" + urlStr);
                    }
                    result = sb.toString();
                    Log.e("", "urlStr:" + 9 + result);
                } finally {
                    // The readers are closed even when a read fails. The exception then reaches
                    // the outer catch before result is assigned, so the method returns null.
                    br.close();
                    ir.close();
                    in.close();
                }
            } else {
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            // Errors are only printed, never rethrown, so callers must treat null as failure.
            e.printStackTrace();
        } catch(IOException e){
            e.printStackTrace();
        }
        Log.e("", "urlStr:" + 3 + result);
        return result;
    }
}
