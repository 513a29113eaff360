/*
 * Drives both login paths: starting the app with a saved login, and filling in LoginActivity's
 * form. startedFromLauncher launches through AppRunner and returns the class the splash screen
 * starts. logIn sets both fields, clicks the button and waits for the started intent, except with
 * an empty password, where the screen starts nothing. Tests then check the saved preferences and
 * AccountDao row on success, and the toast, dialog and still empty userid on failure.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weldator.customer_thyroid.ui.activity.LoginActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.im.AccountDao;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Start with a saved login (auto-login) and log in (LoginActivity), against the stand-in server. */
@RunWith(StandInRunner.class)
public class LoginTest {

	@Test
	public void savedLoginLogsInAutomaticallyAndARefusedOneShowsLogin() throws Exception {
		// The saved login of a freshly logged-in user is accepted, so the launch goes straight to
		// MainActivity.
		TestUsers.loggedIn();
		assertEquals(MainActivity.class.getName(), startedFromLauncher());

		// A second logged-in user whose password is then changed in the store after the login was
		// saved.
		Store.User u = TestUsers.loggedIn();
		u.password = "changed1"; // changed on another phone: the saved password is refused
		assertEquals(LoginActivity.class.getName(), startedFromLauncher());
	}

	@Test
	public void goodPasswordReachesMainSavesTheAccountAndIsRemembered() throws Exception {
		Store.User u = TestUsers.registered();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.cb_remember_password)).setChecked(true);
		Intent next = logIn(login, u.phone, TestUsers.PASSWORD);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(u.userId, SettingUtils.getSharedPreferences(ctx, "userid", ""));
		// The saved orga_id must be 11, not the default 0 returned when it is absent.
		assertEquals(11, SettingUtils.getSharedPreferences(ctx, "orga_id", 0));
		// The account is stored under the userId with the same id as the store's user.
		assertEquals(u.id, new AccountDao(ctx).getUserAccount(u.userId).id);

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(u.phone, text(again, R.id.edt_username));
		assertEquals(TestUsers.PASSWORD, text(again, R.id.edt_pwd));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldTheDialog() throws Exception {
		Store.User u = TestUsers.registered();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A refused password starts no screen, so logIn returns null.
		assertEquals(null, logIn(login, u.phone, "wrong1"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// A failed login must not save a userid.
		assertEquals("", SettingUtils.getSharedPreferences(login, "userid", ""));

		// An empty password is stopped on the phone with a dialog, so logIn returns without
		// waiting.
		logIn(login, u.phone, "");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("密码不能为空!", shadowMessage(dialog));
	}

	/** Fills the form, taps 登录 and returns what the screen starts (null when it stays). */
	static Intent logIn(LoginActivity login, String phone, String password) throws Exception {
		((EditText) login.findViewById(R.id.edt_username)).setText(phone);
		((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Waiting with an empty password would hang on a start that never comes, so null is
		// returned at once.
		return password.length() == 0 ? null : TestUsers.awaitStarted(login);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static String shadowMessage(AlertDialog dialog) {
		// String.valueOf turns a null message into "null", so a missing message fails the equality
		// check instead of throwing.
		return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
	}

	private static String startedFromLauncher() throws Exception {
		Activity splash = AppRunner.launch();
		Intent next = AppRunner.awaitNextStarted(splash);
		// The splash screen must start some screen.
		assertFalse(next == null);
		return next.getComponent().getClassName();
	}
}
