/*
 * Checks both exit buttons, on the account tab and in SettingActivity. After a logged-in user taps
 * one, LoginActivity must be among the screens started, and launching the app again must start
 * LoginActivity instead of logging in automatically. accountTab and nextStarted are
 * package-visible helpers.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldator.customer_thyroid.ui.activity.LoginActivity;
import com.weldator.customer_thyroid.ui.activity.MainActivity;
import com.weldator.customer_thyroid.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Log out from tab 3 and from SettingActivity: the login screen, and the next start does not log in. */
@RunWith(StandInRunner.class)
public class LogoutTest {

	@Test
	public void logoutFromTheAccountTabIsNotUndoneByTheNextStart() throws Exception {
		TestUsers.loggedIn();
		MainActivity main = accountTab();
		main.findViewById(R.id.btn_exit).performClick();
		nextStarted(main, LoginActivity.class);
		assertEquals(LoginActivity.class.getName(), startedFromLauncher());
	}

	@Test
	public void logoutFromSettingsIsNotUndoneByTheNextStart() throws Exception {
		TestUsers.loggedIn();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btn_exit).performClick();
		nextStarted(setting, LoginActivity.class);
		assertEquals(LoginActivity.class.getName(), startedFromLauncher());
	}

	/** MainActivity as a login opens it, on tab 3 (account services). */
	static MainActivity accountTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clicking center_layout switches tabs; idling the main looper runs the posted work so the
		// exit button exists before tests click it.
		main.findViewById(R.id.center_layout).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The intent the screen started for type, skipping others it started before. */
	static Intent nextStarted(Activity from, Class<? extends Activity> type) {
		Intent next;
		// Drains the started-intent queue; intents skipped or consumed here are gone for later
		// calls.
		while ((next = shadowOf(from).getNextStartedActivity()) != null) {
			// Intents without a component, such as implicit ones, are skipped.
			if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
				return next;
			}
		}
		// Reached when the queue ran out without the wanted class.
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	private static String startedFromLauncher() throws Exception {
		Activity splash = AppRunner.launch();
		// Returns the class the splash screen starts on a fresh launch.
		return AppRunner.awaitNextStarted(splash).getComponent().getClassName();
	}
}
