// Stand-in for umeng push's com.umeng.message.PushAgent (not served by any registry): no push service; it keeps the alias set for the user
// and the app's receiver of arriving messages. No push service runs here, so a message arrives only through deliver(), which only a test calls.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private final Context context;
	private MessageHandler handler;

	/** The app's receiver of the messages pushed to this phone. */
	public interface MessageHandler {
		void handleMessage(String title, String text);
	}

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setAlias(String alias, String type) {
		context.getSharedPreferences("umeng_push_alias", Context.MODE_PRIVATE).edit().putString(type, alias).apply();
	}

	public void setMessageHandler(MessageHandler handler) {
		this.handler = handler;
	}

	/** Hands a pushed message to the receiver, as the push service would on its arrival. */
	public void deliver(String title, String text) {
		if (handler != null) {
			handler.handleMessage(title, text);
		}
	}
}
