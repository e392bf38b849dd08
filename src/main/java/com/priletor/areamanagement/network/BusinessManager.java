/*
 * Sends each request to the server over HttpURLConnection and turns the outcome into one callback
 * run. A public method fixes the request and result types, then send runs execute on a pooled
 * thread. execute rebuilds the request's parameters, opens the connection and writes a form body
 * unless the method is GET. It then reads the reply and returns a Runnable that calls onSuccess or
 * onError. Every outcome, including an IOException, is posted to the main looper, and each
 * Runnable ends with onFinished.
 */
package com.priletor.areamanagement.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.http.client.HttpRequest;
import com.priletor.areamanagement.RunningContext;
import com.priletor.areamanagement.entity.Message;
import com.priletor.areamanagement.entity.MessagetBeen;
import com.priletor.areamanagement.entity.http.AgentStatisticsRespDTO;
import com.priletor.areamanagement.entity.http.JpushBindRequest;
import com.priletor.areamanagement.entity.http.LoginRespDTO;
import com.priletor.areamanagement.entity.http.MemberStatisticsRespDTO;
import com.priletor.areamanagement.entity.http.OrderListRespDTO;
import com.priletor.areamanagement.entity.http.UserInfoRespDTO;
import com.priletor.areamanagement.network.request.AgentOrderListRequest;
import com.priletor.areamanagement.network.request.AgentStatisticsRequest;
import com.priletor.areamanagement.network.request.ForgetPswRequest;
import com.priletor.areamanagement.network.request.ForgetPswSmsRequest;
import com.priletor.areamanagement.network.request.GetUserInfoRequest;
import com.priletor.areamanagement.network.request.LocationRequest;
import com.priletor.areamanagement.network.request.LoginRequest;
import com.priletor.areamanagement.network.request.MemberOrderListRequest;
import com.priletor.areamanagement.network.request.MemberStatisticsRequest;
import com.priletor.areamanagement.network.request.MessageCategoryRequest;
import com.priletor.areamanagement.network.request.MessageReadRequest;
import com.priletor.areamanagement.network.request.MessagesRequest;
import com.priletor.areamanagement.network.request.PasswordRequest;
import com.priletor.areamanagement.network.request.RegisterRequest;
import com.priletor.areamanagement.network.request.RegisterSmsRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

/**
 * Sends every request to the server off the main thread and hands the parsed reply to its
 * callback on the main thread.
 */
public class BusinessManager {
	private static BusinessManager sInstance;

	/**
	 * A cached pool starts or reuses a thread for each request, so several requests can be in
	 * flight at once and their replies can arrive in any order.
	 */
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so every callback runs on the UI thread and may touch views.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final Gson mGson = new Gson();

	/**
	 * Created lazily. The lock keeps two threads from each building an instance.
	 */
	public static synchronized BusinessManager getInstance() {
		if (sInstance == null) {
			sInstance = new BusinessManager();
		}
		return sInstance;
	}

	/**
	 * This method and the ones after it only tie a request type to its result type; all of them go
	 * through send.
	 */
	public void loginTel(LoginRequest request, MyCallback<LoginRespDTO> callback) {
		send(request, callback);
	}

	public void bindJpush(JpushBindRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void sendRegisterSms(RegisterSmsRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void sendRegisterVerify(RegisterRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void sendForgetSms(ForgetPswSmsRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void sendForgetVerify(ForgetPswRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void changePassword(PasswordRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void getUserInfo(GetUserInfoRequest request, MyCallback<UserInfoRespDTO> callback) {
		send(request, callback);
	}

	public void getMemberStatistics(MemberStatisticsRequest request, MyCallback<MemberStatisticsRespDTO> callback) {
		send(request, callback);
	}

	public void getAgentStatistics(AgentStatisticsRequest request, MyCallback<AgentStatisticsRespDTO> callback) {
		send(request, callback);
	}

	public void getMemberOrderList(MemberOrderListRequest request, MyCallback<OrderListRespDTO> callback) {
		send(request, callback);
	}

	public void getAgentOrderList(AgentOrderListRequest request, MyCallback<OrderListRespDTO> callback) {
		send(request, callback);
	}

	public void getMessageCategory(MessageCategoryRequest request, MyCallback<Message> callback) {
		send(request, callback);
	}

	public void getMessages(MessagesRequest request, MyCallback<MessagetBeen> callback) {
		send(request, callback);
	}

	public void readMessage(MessageReadRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	public void setMerchantLocation(LocationRequest request, MyCallback<Void> callback) {
		send(request, callback);
	}

	/**
	 * Builds the outcome Runnable on the worker thread and posts only that, so parsing never runs
	 * on the main thread.
	 */
	private <T> void send(final AbstractRequest request, final MyCallback<T> callback) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Runnable result;
				try {
					result = execute(request, callback);
				} catch (IOException e) {
					// Connect and read timeouts, write failures and unreachable hosts all arrive
					// here as IOException and become NETWORK_ERROR.
					result = error(callback, "NETWORK_ERROR", "无法连接服务器，请检查网络");
				}
				mMainHandler.post(result);
			}
		});
	}

	private <T> Runnable execute(AbstractRequest request, final MyCallback<T> callback) throws IOException {
		// Cleared first so that resending the same request object does not keep the previous
		// send's values. It also drops anything added with addParam before send, unless
		// initRequestParams adds it again.
		request.getParams().clear();
		request.initRequestParams();
		String query = encode(request.getParams());
		boolean isGet = request.getRequestMethod() == HttpRequest.HttpMethod.GET;
		String url = request.getUrl();
		// With url ending in /info and params {a=1, b=null}, this gives /info?a=1. A url that
		// already has a query gets &a=1 instead.
		if (isGet && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Times are in milliseconds: 10 s to connect and 20 s to read.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(request.getRequestMethod().name());
		if (request.getHeaders() != null) {
			for (Header header : request.getHeaders()) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
		}
		// Set after the request's own headers, so it replaces any Authorization header a request
		// supplies. It is sent only while a login is held.
		if (RunningContext.sAuthInfo != null) {
			conn.setRequestProperty("Authorization", "Bearer " + RunningContext.sAuthInfo.access_token);
		}
		// Any method other than GET carries the same encoded query as a form body, so POST
		// parameters never appear in the URL.
		if (!isGet) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}

		int code = conn.getResponseCode();
		final String message = conn.getResponseMessage();
		// Only 2xx counts as success. A 3xx that is not followed or a 4xx falls to the error path.
		boolean ok = code >= 200 && code < 300;
		// getErrorStream can return null when there is no body; read then yields "", which Gson
		// turns into null.
		String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
		conn.disconnect();

		// For example, a 500 whose body is not JSON gives errCode "500" and the generic text with
		// 500 in it. A JSON body with err_code supplies both values instead.
		if (!ok) {
			String errCode = String.valueOf(code);
			String errMsg = "服务器错误(" + code + ")";
			try {
				JsonObject json = mGson.fromJson(body, JsonObject.class);
				if (json != null && json.has("err_code")) {
					errCode = json.get("err_code").getAsString();
					errMsg = json.get("err_msg").getAsString();
				}
			} catch (RuntimeException e) {
				// not the server's error body: the status stands for it
			}
			return error(callback, errCode, errMsg);
		}

		Type type = request.getResultType();
		final T result;
		try {
			// A null type, Void, or a 2xx reply with an empty body gives a null result. Otherwise
			// Gson maps the body onto the request's declared type.
			result = type == null || type == Void.class || body.length() == 0 ? null : mGson.<T>fromJson(body, type);
		} catch (RuntimeException e) {
			return error(callback, "PARSE_ERROR", "服务器返回的数据有误");
		}
		return new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(result, message);
				callback.onFinished();
			}
		};
	}

	private static Runnable error(final MyCallback<?> callback, final String errorCode, final String message) {
		return new Runnable() {
			@Override
			public void run() {
				callback.onError(errorCode, message);
				callback.onFinished();
			}
		};
	}

	/**
	 * Entries with a null value are skipped. Keys and values are encoded as UTF-8 form data, so
	 * {name=a b, x=1} gives name=a+b&x=1 in insertion order.
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * A null stream gives "". Otherwise it reads to end of stream in 4 KB chunks, closes the
	 * stream and decodes the whole body as UTF-8.
	 */
	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
