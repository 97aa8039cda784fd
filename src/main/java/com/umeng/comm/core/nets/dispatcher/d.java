/*
 * HttpClient-based dispatcher. Asynchronous calls run task e on a fixed thread pool, and e calls
 * the synchronous b between the start and completion callbacks. b validates the URL, attaches
 * parameters, then returns a cached response or calls d. d goes through execute, which builds the
 * method request, adds headers, sets a body for POST or PUT, sends it and parses the reply. The
 * pool, response cache, shared HttpParams and client are static, so every instance and thread uses
 * them.
 */
package com.umeng.comm.core.nets.dispatcher;

import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.umeng.comm.core.nets.Request;
import com.umeng.comm.core.nets.RequestParams;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.uitls.NetworkUtils;
import com.umeng.comm.core.utils.Log;
import com.umeng.comm.core.utils.ResFinder;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用新的网络库进行数据的请求。 将进行连接，参数传递，数据接收等的初始化。
 */
public class d extends a {

    private static final String TAG = d.class.getName();

    /***
     * 连接主机超时设, 单位: 毫秒
     */
    public static final int b = 2 * 60 * 1000;
    /***
     * 从主机读取数据超时设, 单位: 毫秒
     */
    public static final int c = b;



    /**
     * This thread pool will be used in asynchronous network request.
     */
    private static ExecutorService executor =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Caches the successful responses of cacheable requests, keyed by their
     * cache key
     */
    private static Map<String, Response> responseCache = new ConcurrentHashMap<String, Response>();

    /**
     * One params object is rewritten by connectionParams and attached to every request.
     */
    private static HttpParams httpParams = new BasicHttpParams();
    /**
     * A single AndroidHttpClient is used from all pool threads.
     */
    private static HttpClient httpClient = AndroidHttpClient.newInstance("android");


    @Override
    public <T extends Response> void a(Request<T> request) {
        // Returns at once; the request runs on a pool thread sized to the processor count.
        executor.execute(new e(this, request));
    }


    /**
     * Blocking send that returns the parsed response; the async path runs it on a pool thread.
     */
    @Override
    public <T extends Response> T b(Request<T> request) {
        T result = null;
        if (request == null) {
            Log.e(TAG, "### The Http request is null.");
            return invalidRequest(request);
        }
        final String baseUrl = request.getBaseUrl();
        // The literal string "null" is rejected too, as when a null value was concatenated into
        // the URL.
        if (TextUtils.isEmpty(baseUrl) || "null".equals(baseUrl)) {
            Log.e("", " =====>  " + "无效的网络请求的地址: url = " + baseUrl);
            return invalidRequest(request);
        }
        // Parameters are attached before the cache key is read and before the HTTP request is
        // built.
        request.attachParams();
        final String requestUrl = request.getCacheKey();
        // The network is used unless the request is cacheable and its key is already stored. For
        // example, a cacheable request seen before returns the stored object with no network call.
        if (!(request.shouldCache() && responseCache.containsKey(requestUrl))) {
            // 真正发送网络请求的地方
            result = (T) a(request, d(request));
            // Only cacheable responses with errCode 0 are stored, so error replies are fetched
            // again next time.
            if (request.shouldCache() && result != null && result.errCode == 0) {
                responseCache.put(requestUrl, result);
            }
        } else {
            result = (T) responseCache.get(requestUrl);
        }
        return result;

    }

    /**
     * Builds an error JSON with code -1 and the invalid-request message, then turns it into a
     * response through the same path as server replies.
     */
    private <T extends Response> T invalidRequest(Request<T> request) {
        JSONObject result = errorJson(ResFinder.getString("umeng_comm_invalid_req"), -1);
        return (T) a(request, result);
    }


    /**
     * Integrating with HttpClient to send request
     *
     * @param request
     * @return
     */
    protected JSONObject d(Request<?> request) {

        // Logs the URL, method, body params and headers before sending.
        f(request);
        String err_msg;
        // The default code -101 covers connection refused and any other failure; only timeouts
        // switch it to -102.
        int err_code = -101;
        try {
            // A non-200 status returns null from here, not an error JSON.
            return execute(request);
        } catch (HttpHostConnectException e) {
            Log.e(TAG, "无法连接到服务器,请检查您的网络~");
            err_msg = ResFinder.getString("umeng_comm_http_conn_failed");
        } catch (ConnectTimeoutException | SocketTimeoutException s_excep) {
            // 当连接存在问题
            Log.e(TAG, "服务器连接超时,请检查您的网络~");
            // Both connect and read timeouts map to code -102 with the time-out message.
            err_msg = ResFinder.getString("umeng_comm_http_time_out");
            err_code = -102;
        } catch (Exception e) {
            err_msg = ResFinder.getString("umeng_comm_http_req_failed");
            e.printStackTrace();
        }

        return errorJson(err_msg, err_code);
    }

    /**
     * 构造error json，用来创建Response对象
     *
     * @param err_msg
     * @param err_code
     * @return
     */
    private JSONObject errorJson(String err_msg, int err_code) {
        // Error replies use the same two keys, err_msg and err_code, so callers handle them like
        // any JSON reply.
        JSONObject result = new JSONObject();
        try {
            result.put("err_msg", err_msg);
            result.put("err_code", err_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject execute(Request<?> request) throws ClientProtocolException, IOException, JSONException {
        // The order matters: build the method request, add headers, attach the body, send, then
        // parse.
        HttpRequestBase req = e(request);
        addHeaders(req, request.getHeaders());
        a(request, req);
        HttpResponse response = httpClient.execute(req);
        try {
            return a(response);
        } finally {
            // The entity is consumed even when parsing throws, so the shared client can reuse the
            // connection.
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
        }
    }

    /**
     * 新建一个HttpRequestBase对象
     *
     * @return 新建一个HttpRequestBase对象
     */
    protected HttpRequestBase e(Request<?> request) {
        HttpRequestBase req = null;
        // Each of the four HTTP types builds its method object from generateUrl.
        switch (request.getHttpMethod()) {
            case PUT:
                req = new HttpPut(request.generateUrl());
                break;
            case POST:
                req = new HttpPost(request.generateUrl());
                break;
            case GET:
                req = new HttpGet(request.generateUrl());
                break;
            case DELETE:
                req = new HttpDelete(request.generateUrl());
                break;
        }
        // Every request gets the shared params object with the timeouts below.
        req.setParams(connectionParams());
        return req;
    }

    private static HttpParams connectionParams() {
        // Both timeouts are b, 2 * 60 * 1000 = 120000 ms; the same values are written again on
        // each call.
        HttpConnectionParams.setConnectionTimeout(httpParams, b);
        HttpConnectionParams.setSoTimeout(httpParams, c);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        // With stale checking off, no per-request check is made on pooled connections, so one the
        // server has closed can fail on first use.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        // Requests with a body send Expect: 100-continue and wait for the server before sending
        // the body.
        HttpProtocolParams.setUseExpectContinue(httpParams, true);
        return httpParams;
    }

    /**
     * 封装提交的实体参数。仅POST及PUT请求采用body的提交方式
     */
    protected void a(Request<?> request, HttpRequestBase requestBase)
            throws UnsupportedEncodingException {

        // Only POST and PUT get a body. The cast holds because e builds HttpPost or HttpPut for
        // these types.
        if (hasBody(request)) {
            setEntity((HttpEntityEnclosingRequestBase) requestBase, request);
        }

    }

    /**
     * 判断请求是否成功
     *
     * @param response
     * @return
     */
    private boolean isSuccess(HttpResponse response) {
        Log.d("friend","status code:"+response.getStatusLine().getStatusCode());
        // Only exactly 200 counts as success; for example, 204 or 201 makes a(HttpResponse) return
        // null.
        return response.getStatusLine().getStatusCode() == 200;
    }


    /**
     * Returns null when the status is not 200, when there is no entity or when the body is empty.
     * Otherwise the whole body is parsed as one JSON object, and JSONException is thrown if it is
     * not one.
     */
    protected JSONObject a(HttpResponse response) throws IOException, JSONException {
        JSONObject jsonReturn = null;

        if (isSuccess(response)) {
            HttpEntity httpEntity = response.getEntity();
            if (null != httpEntity) {
                InputStream inputStream = httpEntity.getContent();

                // The Content-Encoding header picks the decoder; gzip is requested by addHeaders
                // on every call.
                Header encoding = response.getFirstHeader("Content-Encoding");

                if (isGzip(encoding)) {
                    Log.i(TAG, "  Use GZIPInputStream get data....");
                    inputStream = new GZIPInputStream(inputStream);
                } else if (isDeflate(encoding)) {
                    Log.i(TAG, "  Use InflaterInputStream get data....");
                    inputStream = new InflaterInputStream(inputStream);
                }

                String result = NetworkUtils.convertStreamToString(inputStream);
                Log.d("friend","NetworkFlinger response:"+result);
                if (!TextUtils.isEmpty(result)) {
                    jsonReturn = new JSONObject(result);
                }
            }
        }

        return jsonReturn;
    }


    /**
     * Check if the header represent a gzip content-encoding
     *
     * @param header
     *            Header to test
     * @return if the given parameter represent a gzip header
     */
    private boolean isGzip(Header header) {
        // Comparison ignores case, so "GZIP" also matches; a missing header means plain content.
        return header != null && header.getValue().equalsIgnoreCase("gzip");
    }

    /**
     * Check if the header represent a deflate content-encoding
     *
     * @param header
     *            Header to test
     * @return if the given parameter represent a deflate header
     */
    private boolean isDeflate(Header header) {
        return header != null && header.getValue().equalsIgnoreCase("deflate");
    }

    /******************************************************************************************
     *
     * Methods for key-value parts
     *
     *****************************************************************************************/

    private void addValues(MultipartEntity entity, String key,
                                  List<String> values) throws UnsupportedEncodingException {
        // One part per list element under the same key. For example, key ids with ["1","2"] yields
        // two parts named ids. The platform default charset is used.
        for (String value : values) {
            entity.addPart(key, new StringBody(value, Charset.defaultCharset()));
        }
    }
    /**
     * A request counts as having content if it has at least one body param or one file param.
     */
    private boolean hasParamsOrFiles(Request<?> request) {
        return request.getParams().getBodyParams().size() > 0
                || request.getParams().getFileParams().size() > 0;
    }


    private void setEntity(HttpEntityEnclosingRequestBase post,
                             Request<?> req) throws UnsupportedEncodingException {
        // 将含有参数实体的对象转换为json封装
        final String json = (req.toJson() == null) ? "" : req.toJson().toString();
        // This map feeds the multipart branch only.
        final Map<String, Object> params = req.getParams().getBodyParams();
        // 如无参数及文件，直接传递content即可
        if (!hasParamsOrFiles(req)) {
            // With no params or files, the body is form-encoded UTF-8 with the single field
            // content. For example, toJson {"a":1} is sent as content=%7B%22a%22%3A1%7D, and a
            // null toJson as content=.
            List<NameValuePair> parts = new ArrayList<NameValuePair>(1);
            parts.add(new BasicNameValuePair("content", json));
            post.setEntity(new UrlEncodedFormEntity(parts, "UTF-8"));
        } else {
            // 否则将参数及文件封装到multipart中
            MultipartEntity entity = new MultipartEntity();
            // 添加key-value参数
            addParams(entity, params);
            // 添加文件参数
            addFiles(entity, req.getParams().getFileParams());
            // In this branch the toJson string is not sent; only the params and files go into the
            // multipart body.
            post.setEntity(entity);
        }
    }

    private void addParams(MultipartEntity entity, Map<String, Object> params)
            throws UnsupportedEncodingException {
        for (String key : params.keySet()) {
            Object object = params.get(key);
            // List values become repeated parts; any other value is sent as its toString text.
            if (isList(object)) {
                Log.e(TAG, "### 同名参数列表 :" + object);
                addValues(entity, key, (List<String>) object);
            } else {
                entity.addPart(key,
                        new StringBody(params.get(key).toString(), Charset.defaultCharset()));
            }

        }
    }

    private void addFiles(MultipartEntity entity, List<RequestParams.FilePair> files) {
        for (RequestParams.FilePair second : files) {
            byte[] binaryData = second.mBinaryData;
            // Files with null or zero-length data are skipped and add no part.
            if (binaryData == null || binaryData.length < 1) {
                continue;
            }
            // 未指定文件名称时使用当前时间
            String fileName = TextUtils.isEmpty(second.mFileName) ? (System.currentTimeMillis()
                    + "") : second.mFileName;
            // With no file name given, the current time in milliseconds, as a decimal string,
            // names the part's file.
            ByteArrayBody body = new ByteArrayBody(binaryData, fileName);
            // The part is named by the file pair's parameter name, so several files may share one
            // name.
            entity.addPart(second.mParamName, body);
        }

    }

    private void addHeaders(AbstractHttpMessage message, Map<String, String> headers) {
        // gzip is always offered; a(HttpResponse) decompresses it when the server uses it.
        message.addHeader("Accept-Encoding", "gzip");// 添加GZIP支持

        message.addHeader("Keep-Alive", "true");
        // Add all headers passed by argument
        if (null == headers || headers.size() <= 0) {
            // With no caller headers, only the two defaults are sent.
            return;
        }
        Set<String> keySet = headers.keySet();
        for (String key: keySet) {
            // addHeader appends, so a caller header with a default's name is sent twice rather
            // than replacing it.
            message.addHeader(key, headers.get(key));

        }
    }

    private boolean isList(Object object) {
        boolean retVal = false;
        if ((object instanceof List<?>)) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * 判断是否不为空
     * @param header 数据依据
     * @return  true为不为空，false为为空
     */
    protected boolean a(String header){
        return !TextUtils.isEmpty(header);
    }

    /**
     * Check method type
     */
    private boolean hasBody(Request<?> req) {
        // Matches the types that e builds as entity-enclosing requests.
        return (req.getHttpMethod() == Request.HttpType.POST || req.getHttpMethod() == Request.HttpType.PUT);
    }


    protected void f(Request<?> request) {
        Log.d(TAG, "### HTTP请求 : url = " + request.getBaseUrl() + ", 请求方法 : "
                + request.getHttpMethod().toString() + ", params : " +
                request.getParams().getBodyParams() + ", headers = " + request.getHeaders());
    }

}
