package com.weldator.customer_thyroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldator.customer_thyroid.ui.im.Account;
import com.weldator.customer_thyroid.ui.im.AccountDao;
import com.weldator.customer_thyroid.util.setting.SettingHelper;
import com.weldator.customer_thyroid.util.setting.SettingUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.StandIn;
import standin.Store;

/** Test users of the stand-in server's store, and waiting for the server's replies on the main looper. */
public class TestUsers {
	public static final String PASSWORD = "abc123";

	/** A new account with doctor 501 (organisation 11), registered in the store; not logged in. */
	public static Store.User registered() {
		Store store = StandIn.get().store;
		return store.addUser(store.newPhone(), PASSWORD, "501", "11");
	}

	/**
	 * A new account, logged in as LoginActivity leaves it (account row, prefs, instant-messaging credentials), the
	 * guide already seen: the app's screens then run as this user.
	 */
	public static Store.User loggedIn() {
		Store.User u = registered();
		Context ctx = RuntimeEnvironment.getApplication();
		SettingHelper.setFirstStart(ctx, false);
		Account account = new Account();
		account.id = u.id;
		account.user_id = u.userId;
		account.user_name = u.name;
		account.orga_id = u.orgaId;
		account.userPhoto = u.icon;
		AccountDao dao = new AccountDao(ctx);
		dao.deleteAll();
		dao.insert(account);
		MyApplication.getInstance().setUserName(u.imUser);
		MyApplication.getInstance().setPassword(u.imPassword);
		SettingUtils.setEditor(ctx, "userid", u.userId);
		SettingUtils.setEditor(ctx, "orga_id", Integer.parseInt(u.orgaId));
		SettingUtils.setEditor(ctx, "telephone_number", u.phone);
		SettingUtils.setEditor(ctx, "userPassword", u.password);
		SettingUtils.setEditor(ctx, "status_id", u.paid ? "1" : "0");
		return u;
	}

	/** Idles the main looper (where the server's replies arrive) until done is true; at most five seconds. */
	public static boolean await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** The next activity the screen starts, waiting for the server's reply; null if none within five seconds. */
	public static Intent awaitStarted(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
