/*
 * Covers two password flows: recovering a forgotten password from the login screen, and changing
 * the password from the account tab. Recovery first shows an alert for the sent code, refuses a
 * wrong code, and then finishes. Its result, handed back to LoginActivity, fills the login form,
 * and logging in starts MainActivity. Changing the password refuses a wrong old password with an
 * alert, then returns to LoginActivity with the server's user updated and the stored user id
 * cleared.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldator.customer_thyroid.ui.activity.FindPasswordActivity;
import com.weldator.customer_thyroid.ui.activity.LoginActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.ResetPasswordActivity;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** Recover a forgotten password (from login) and change the password (tab 3). */
@RunWith(StandInRunner.class)
public class PasswordTest {

	@Test
	public void recoveredPasswordFillsTheLoginFormAndLogsIn() throws Exception {
		Store.User u = TestUsers.registered();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.txt_findpwd).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, open).setup().get();
		RegisterTest.setText(find, R.id.edt_phone, u.phone);
		find.findViewById(R.id.btn_send_captcha).performClick();
		assertTrue(TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("请等待验证码短信!", LoginTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));
		// RegisterTest.wrong turns the code the server issued for this phone into one that does
		// not match it.
		RegisterTest.setText(find, R.id.edt_captcha, RegisterTest.wrong(RegisterTest.smsCode(u.phone)));
		RegisterTest.setText(find, R.id.edt_pwd, "newpass1");
		RegisterTest.setText(find, R.id.edt_qrpwd, "newpass1");
		find.findViewById(R.id.btn_find_pwd).performClick();
		find.findViewById(R.id.btn_find_pwd).performClick(); // tapped twice: both answers arrive
		assertTrue(TestUsers.await(() -> ShadowToast.shownToastCount() == 4)); // 验证码错误 and 数据错误 each
		assertTrue(ShadowToast.showedToast("验证码错误"));
		RegisterTest.setText(find, R.id.edt_captcha, RegisterTest.smsCode(u.phone));
		find.findViewById(R.id.btn_find_pwd).performClick();
		// With the right code the screen finishes once the server answers.
		assertTrue(TestUsers.await(find::isFinishing));

		// Passes the finished screen's result code and Intent back to login, which is how the
		// phone and new password reach its fields.
		shadowOf(login).receiveResult(open, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
		assertEquals(u.phone, LoginTest.text(login, R.id.edt_username));
		assertEquals("newpass1", LoginTest.text(login, R.id.edt_pwd));
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(MainActivity.class.getName(), TestUsers.awaitStarted(login).getComponent().getClassName());
	}

	@Test
	public void changedPasswordChecksTheOldOneAndGoesBackToLogin() throws Exception {
		Store.User u = TestUsers.loggedIn();
		MainActivity main = LogoutTest.accountTab();
		main.findViewById(R.id.edt_resetpwd).performClick();
		Intent open = LogoutTest.nextStarted(main, ResetPasswordActivity.class);
		final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, open).setup().get();
		RegisterTest.setText(reset, R.id.et_oldpassword, "notmine1");
		RegisterTest.setText(reset, R.id.et_newpassword, "newpass2");
		RegisterTest.setText(reset, R.id.et_newpassword_again, "newpass2");
		reset.findViewById(R.id.btn_ensure).performClick();
		assertEquals("初始密码输入错误！", LoginTest.shadowMessage(ShadowAlertDialog.getLatestAlertDialog()));

		RegisterTest.setText(reset, R.id.et_oldpassword, TestUsers.PASSWORD);
		reset.findViewById(R.id.btn_ensure).performClick();
		assertEquals(LoginActivity.class.getName(), TestUsers.awaitStarted(reset).getComponent().getClassName());
		// The server's user record itself now holds the new password.
		assertEquals("newpass2", u.password);
		// The default "" is returned because the stored user id was removed or emptied on the way
		// back to login.
		assertEquals("", SettingUtils.getSharedPreferences(reset, "userid", ""));
	}

}
