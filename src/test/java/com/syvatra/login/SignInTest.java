/*
 * Covers sign-in through LoginActivity. An online sign-in saves the user and password in the local
 * database and holds the login in AppContext. The next start of LoginActivity then goes straight
 * to the home screen, until 退出 clears the login. Wrong, empty and group accounts are refused with
 * toasts and nothing is started. Offline sign-in, where signIn gets false as its last argument,
 * checks against the user saved by an earlier online sign-in.
 */
package com.syvatra.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.User;
import com.syvatra.common.AppContext;
import com.syvatra.common.LoginActivity;
import com.syvatra.ui.MainFarmHeadActivity;

public class SignInTest extends FarmTestCase {

	@Test
	public void onlineSignInOpensHomeAndKeepsTheUserUntilSignOut() throws Exception {
		LoginActivity login = signIn("worker", "123456", true);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		MainFarmHeadActivity home = next(login, MainFarmHeadActivity.class);
		AppContext ac = (AppContext) login.getApplication();
		assertEquals("worker", ac.getLoginInfo().getUserloginid());
		// The user row is found by userloginid and keeps the password as typed.
		User saved = DbUtils.create(login).findFirst(Selector.from(User.class).where("userloginid", "=", "worker"));
		assertEquals("123456", saved.getUserpwd());

		// started again: straight to the home screen
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With a login held, a new LoginActivity starts the home screen at once.
		assertEquals(MainFarmHeadActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// 退出 in the More tab
		home.findViewById(R.id.tab_4).performClick();
		waitFor(() -> home.findViewById(R.id.more_page_row4) != null);
		home.findViewById(R.id.more_page_row4).performClick();
		// Confirms the sign-out dialog; idling the main looper runs the work the click posted
		// before the started activity is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// Sign-out clears the held login id, so the third LoginActivity starts nothing.
		assertNull(ac.getLoginInfo().getUserloginid());
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void refusals() {
		LoginActivity login = signIn("worker", "wrong", true);
		assertEquals("用户名或者密码错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		// An empty account gets its own message.
		signIn("", "123456", true);
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
		login = signIn("group", "123456", true);
		// A group account is refused even with the right password, and no login id is kept.
		assertEquals("请使用非集团账号登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(((AppContext) login.getApplication()).getLoginInfo().getUserloginid());
	}

	@Test
	public void offlineSignInChecksTheSavedUser() {
		signIn("head", "123456", true);
		// An earlier online sign-in saved this user, so the offline check can reject the wrong
		// password.
		LoginActivity login = signIn("head", "bad", false);
		assertEquals("用户名或者密码错误！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		login = signIn("head", "123456", false);
		next(login, MainFarmHeadActivity.class);
	}
}
