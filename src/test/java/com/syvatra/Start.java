/*
 * Starts the farm server through FarmTestCase, opens the login screen under Robolectric and prints
 * the server's port followed by every visible text on that screen.
 */
package com.syvatra;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvatra.common.LoginActivity;

/** The app's start: the farm server stand-in as the proxy, the launcher activity under Robolectric, what its screen shows. */
public class Start extends FarmTestCase {
	@Test
	public void start() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("Farm server stand-in on 127.0.0.1:" + server.port() + "; screen " + login.getClass().getName() + ":");
		print(login.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth-first; an invisible view hides its whole subtree.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty EditText prints its hint in brackets; any other empty TextView prints
			// nothing.
			String text = t.getText().length() > 0 || !(t instanceof EditText) ? t.getText().toString() : "[" + t.getHint() + "]";
			if (text.length() > 0) {
				System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
