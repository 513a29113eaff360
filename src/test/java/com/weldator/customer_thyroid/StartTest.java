/*
 * Checks the launch path: while the first-start flag is set, the splash starts the guide, whose
 * button leads to login, and once the flag is cleared the splash goes straight to login. AppRunner
 * launches the splash and waits for the Intent it starts.
 */
package com.weldator.customer_thyroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldator.customer_thyroid.ui.activity.GuidancePageActivity;
import com.weldator.customer_thyroid.ui.activity.LoginActivity;
import com.weldator.customer_thyroid.util.setting.SettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Start: the launcher's splash leads to the guide on the first start, then to the login screen. */
@RunWith(StandInRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideThenLogin() throws Exception {
		// The runner must have built the app's own MyApplication before any screen is launched.
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		Activity splash = AppRunner.launch();
		Intent next = AppRunner.awaitNextStarted(splash);
		assertEquals(GuidancePageActivity.class.getName(), next.getComponent().getClassName());

		Activity guide = AppRunner.start(next);
		guide.findViewById(R.id.btn_experience).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide finishes itself, so going back does not return to it.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterStartWithoutLoginShowsLogin() throws Exception {
		// Clearing the first-start flag makes the splash skip the guide.
		SettingHelper.setFirstStart(RuntimeEnvironment.getApplication(), false);
		Activity splash = AppRunner.launch();
		Intent next = AppRunner.awaitNextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Starting LoginActivity checks only that it comes up without error.
		AppRunner.start(next);
	}
}
