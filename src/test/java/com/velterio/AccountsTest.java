/*
 * Robolectric tests that drive the account screens against the server at server.baseUrl(), using
 * launch, follow, settle, signIn and drawer from AppTestBase. Each flow starts at the start
 * screen, moves to each activity it starts with follow, and calls settle after every action that
 * talks to the server before checking the outcome. The login id is read back from the "maroon"
 * preferences, where MainActivity also looks for it, and compared with the local database's answer
 * for the same name and password.
 */
package com.velterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltezo.receiver.ServiceForServerNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTestBase {

	@Test
	public void signUpWalksFiveStepsRegistersAndOpensMainScreen() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.signup).performClick();
		Activity signup = follow(home);
		assertEquals(SignUp.class, signup.getClass());

		type(signup, R.id.firstname_edit, "Ann");
		type(signup, R.id.lastname_edit, "Smith");
		next(signup);
		// An address with no dot after the @ keeps Next hidden; the full address shows it again.
		type(signup, R.id.editText_email, "ann@example");
		assertEquals(View.INVISIBLE, signup.findViewById(R.id.Next).getVisibility());
		type(signup, R.id.editText_email, "ann@smith-family.com");
		next(signup);
		// The seven-letter name keeps Next hidden, and the eight-letter one shows it.
		type(signup, R.id.editText_username, "annsmit");
		assertEquals(View.INVISIBLE, signup.findViewById(R.id.Next).getVisibility());
		type(signup, R.id.editText_username, "annsmith");
		next(signup);
		TextView match = (TextView) signup.findViewById(R.id.match_pass);
		// A different confirmation shows the mismatch text in its colour and hides Next; a
		// matching one switches both the text and the colour.
		type(signup, R.id.pass_edit, "secret12");
		type(signup, R.id.Cpasrd_edit, "secret13");
		assertEquals(signup.getString(R.string.password_not_match), match.getText().toString());
		assertEquals(signup.getColor(R.color.do_not_password), match.getCurrentTextColor());
		assertEquals(View.INVISIBLE, signup.findViewById(R.id.Next).getVisibility());
		type(signup, R.id.Cpasrd_edit, "secret12");
		assertEquals(signup.getString(R.string.password_match), match.getText().toString());
		assertEquals(signup.getColor(R.color.match_password), match.getCurrentTextColor());
		next(signup);

		// Opens the terms dialog from the last step, checks its title and closes it with its
		// button before registering.
		signup.findViewById(R.id.textView3).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		assertEquals(signup.getString(R.string.terms1),
				((TextView) terms.findViewById(R.id.termtitle)).getText().toString());
		terms.findViewById(R.id.bterm).performClick();

		signup.findViewById(R.id.registerbtn).performClick();
		settle();
		assertEquals(MainActivity.class, follow(signup).getClass());
		// Registration stores a new login id, and the local database maps the new name and
		// password to the same id.
		String id = loginId();
		assertFalse(id.isEmpty());
		assertEquals(id, new DataBaseHelper(app).getLoginId("annsmith", "secret12"));
	}

	@Test
	public void signUpWithTakenNameOrEmailReturnsToThatStep() throws Exception {
		// The name and email are taken on the server before this phone signs up.
		register("takenname", "taken@example.com", "secret12");
		Activity home = launch();
		home.findViewById(R.id.signup).performClick();
		Activity signup = follow(home);
		type(signup, R.id.firstname_edit, "Ann");
		type(signup, R.id.lastname_edit, "Smith");
		next(signup);
		type(signup, R.id.editText_email, "ann@example.com");
		next(signup);
		type(signup, R.id.editText_username, "takenname");
		next(signup);
		type(signup, R.id.pass_edit, "secret12");
		type(signup, R.id.Cpasrd_edit, "secret12");
		next(signup);
		signup.findViewById(R.id.registerbtn).performClick();
		settle();
		// The username field is showing again, so the flow went back to the name step, with a
		// toast naming the clash.
		assertNotNull(signup.findViewById(R.id.editText_username));
		assertEquals(signup.getString(R.string.username_exists), ShadowToast.getTextOfLatestToast());

		// After the name is changed, Previous leads back to the email step. The taken email then
		// passes the three Next clicks to the last step and is refused only at register.
		type(signup, R.id.editText_username, "annsmith");
		signup.findViewById(R.id.privios).performClick();
		type(signup, R.id.editText_email, "taken@example.com");
		next(signup);
		next(signup);
		next(signup);
		signup.findViewById(R.id.registerbtn).performClick();
		settle();
		assertNotNull(signup.findViewById(R.id.editText_email));
		assertEquals(signup.getString(R.string.email_exists), ShadowToast.getTextOfLatestToast());
		// Neither clash starts another screen or stores a login.
		assertNull(shadowOf(signup).getNextStartedActivity());
		assertEquals("", loginId());
	}

	@Test
	public void signInStoresUserAndOpensMainScreen() throws Exception {
		Activity main = signIn();
		assertEquals(MainActivity.class, main.getClass());
		// The demo account has id 1 in preferences and in the local database; one wrong character
		// in the password gives an empty id.
		assertEquals("1", loginId());
		assertEquals("1", new DataBaseHelper(app).getLoginId("demo", "demo1234"));
		assertEquals("", new DataBaseHelper(app).getLoginId("demo", "demo1235"));
		// the phone keeps a salted hash, not the password
		Cursor user = new DataBaseHelper(app).getReadableDatabase().rawQuery("SELECT password FROM user", null);
		user.moveToFirst();
		assertFalse(user.getString(0).contains("demo1234"));
		user.close();

		// A password holding & is registered directly on the server and then used to sign in
		// through the screens with no stored login.
		register("saltpepper", "salt@example.com", "salt&pepper");
		app.getSharedPreferences("maroon", 0).edit().clear().commit();
		assertEquals(MainActivity.class, signIn("saltpepper", "salt&pepper").getClass());
	}

	@Test
	public void signInMarksEmptyFieldsAndOffersResetAfterWrongPassword() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.signin).performClick();
		Activity signin = follow(home);
		EditText name = (EditText) signin.findViewById(R.id.uname);
		EditText password = (EditText) signin.findViewById(R.id.password);
		// An empty name is flagged first; with the name filled, an empty password is flagged.
		password.setText("demo1234");
		signin.findViewById(R.id.signin).performClick();
		assertNotNull(name.getError());
		name.setText("demo");
		password.setText("");
		signin.findViewById(R.id.signin).performClick();
		assertNotNull(password.getError());

		// A wrong password starts nothing and reveals the email, repeat and reset fields.
		password.setText("wrong123");
		signin.findViewById(R.id.signin).performClick();
		settle();
		assertNull(shadowOf(signin).getNextStartedActivity());
		assertEquals(View.VISIBLE, signin.findViewById(R.id.email).getVisibility());
		assertEquals(View.VISIBLE, signin.findViewById(R.id.repeatpass).getVisibility());
		assertEquals(View.VISIBLE, signin.findViewById(R.id.resetpass).getVisibility());
	}

	@Test
	public void resetPasswordSetsNewPasswordAndOpensMainScreen() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.signin).performClick();
		Activity signin = follow(home);
		type(signin, R.id.uname, "demo");
		// The new password goes into the sign-in field; it fails there, which reveals the reset
		// fields.
		type(signin, R.id.password, "new&pass12");
		signin.findViewById(R.id.signin).performClick();
		settle();
		type(signin, R.id.email, "demo@example.com");
		// A repeat that differs gives the mismatch toast and starts nothing.
		type(signin, R.id.repeatpass, "newpass13");
		signin.findViewById(R.id.resetpass).performClick();
		settle();
		assertEquals("Password Do Not Match", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(signin).getNextStartedActivity());

		// With matching entries, the reset signs in as id 1, and the local database accepts the
		// new password.
		type(signin, R.id.repeatpass, "new&pass12");
		signin.findViewById(R.id.resetpass).performClick();
		settle();
		assertEquals(MainActivity.class, follow(signin).getClass());
		assertEquals("1", loginId());
		assertEquals("1", new DataBaseHelper(app).getLoginId("demo", "new&pass12"));

		// the server keeps the new password: the user signs in with it on a phone that holds no login
		app.getSharedPreferences("maroon", 0).edit().clear().commit();
		assertEquals(MainActivity.class, signIn("demo", "new&pass12").getClass());
	}

	@Test
	public void googleSignInSignsUpUnknownPersonThenSignsThemIn() throws Exception {
		// The account the sign-in button picks up, with first and last names in its user data for
		// a sign-up.
		Account account = new Account("x@gmail.com", "com.google");
		AccountManager accounts = AccountManager.get(app);
		shadowOf(accounts).addAccount(account);
		accounts.setUserData(account, "given_name", "Xena");
		accounts.setUserData(account, "family_name", "Young");

		Activity home = launch();
		home.findViewById(R.id.signgoogle).performClick();
		settle();
		Activity signup = follow(home);
		assertEquals(SignUp.class, signup.getClass());
		// Sign-up opens with the register button already on screen, so a single click registers.
		assertNotNull(signup.findViewById(R.id.registerbtn));
		signup.findViewById(R.id.registerbtn).performClick();
		settle();
		assertEquals(MainActivity.class, follow(signup).getClass());
		String id = loginId();
		assertFalse(id.isEmpty());

		// the same person on a phone that holds no login
		app.getSharedPreferences("maroon", 0).edit().clear().commit();
		home = launch();
		home.findViewById(R.id.signgoogle).performClick();
		settle();
		assertEquals(MainActivity.class, follow(home).getClass());
		// Signing in again with the same account gives the same login id instead of registering
		// anew.
		assertEquals(id, loginId());
	}

	@Test
	public void storedLoginSkipsStartScreenUntilSignOut() throws Exception {
		signIn();
		Activity home = launch();
		// With a login stored, the start screen finishes at once and opens the main screen.
		assertTrue(home.isFinishing());
		Activity main = follow(home);
		assertEquals(MainActivity.class, main.getClass());

		// Sign Out clears the login, so the next start screen stays and starts nothing.
		drawer(main, "Sign Out");
		assertEquals(Homescreen.class, follow(main).getClass());

		home = launch();
		assertFalse(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void startScreenStartsNotificationServiceUnlessRunning() throws Exception {
		launch();
		// The first launch starts ServiceForServerNotification; once its static running flag is
		// set, the next launch starts no service.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ServiceForServerNotification.class.getName(), service.getComponent().getClassName());

		ServiceForServerNotification.isRuningServices = true;
		launch();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks the shown step's Next, which must be showing. */
	private void next(Activity signup) {
		View next = signup.findViewById(R.id.Next);
		assertEquals(View.VISIBLE, next.getVisibility());
		// SignUp hides the keyboard from the focused view: the step layout, which a phone reports
		// as focused after SignUp's requestFocus (Robolectric's getCurrentFocus only reports what a test sets)
		shadowOf(signup).setCurrentFocus(signup.findViewById(R.id.parentlayout));
		next.performClick();
		// Idling the main looper runs what the click posted, so the next step is laid out before
		// the caller types.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Reads the login id the way MainActivity does; "" when none is stored.
	 */
	private String loginId() {
		return app.getSharedPreferences("maroon", 0).getString("login_id", "");
	}

	/** Registers a user straight with the server, as another phone would. */
	private void register(String username, String email, String password) throws Exception {
		// Only the password is URL-encoded, while the name and email go into the query as they
		// are, so they must not hold &, = or spaces.
		password = java.net.URLEncoder.encode(password, "UTF-8");
		new java.net.URL(server.baseUrl() + "user/register&User[username]=" + username
				+ "&User[first_name]=A&User[last_name]=B&User[email]=" + email
				+ "&User[password]=" + password + "&User[password_repeat]=" + password + "&yt0=Register").openStream().close();
	}
}
