/*
 * A five-step sign-up wizard. It inflates five step layouts once and attaches one at a time to a
 * parent LinearLayout. Text watchers show each step's Next button only when that step's input
 * passes. The register button checks the fields and builds a URL-encoded registration request that
 * a background task posts. selecteView holds the index of the shown step and is moved by
 * Next/previous clicks, by failed checks on register and by the server's status reply. When the
 * launching intent carries a register URL, the wizard opens straight on the terms step and posts
 * that URL unchanged.
 */
package com.velterio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.velterio.addnewitems.GlobleData;
import com.velterio.addnewitems.InsertDataServer;
import com.velterio.dialogs.TermsOfService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SignUp extends Activity implements View.OnClickListener {

	/**
	 * Same activity as `context`, held as a Context; used for the database helper, the preferences
	 * and the Homescreen intents.
	 */
	Context context2;
	Button regbtn;

	/**
	 * Each field is looked up inside its own step layout, not the content view, so it keeps its
	 * text while its step is detached.
	 */
	EditText username, email_txt, first_nametxt, last_nametxt, password_txt,
			cpassword_txt;
	/**
	 * Values captured when the register button passes all checks; onPostExecute reuses them for
	 * the local database insert.
	 */
	String usernme, email, first, last, pass;
	/**
	 * Latest password and confirmation text, refreshed by the watchers and by Next; strPass2 is
	 * sent as password_repeat.
	 */
	String strPass1, strPass2;
	DataBaseHelper dataBaseHelper;
	ProgressDialog progressDialog;
	String EmailText;
	/**
	 * JSON keys of the server reply: an object with an array under "User", where each entry
	 * carries "status" and "user_id".
	 */
	public static final String user_id = "user_id";
	public static final String status = "status";
	public static final String Array_name = "User";
	/**
	 * Full request URL set by the register button; ResponceBackGroung reads it, so it must be
	 * assigned before the task is executed.
	 */
	String uploadData;
	/**
	 * Register URL from the launching intent; a non-null value selects the mode that shows only
	 * the terms step and posts this URL.
	 */
	String urlGooglePluse;

	boolean state = false;
	boolean checked = true;
	TextView matchPassword;
	ActionBar ab;

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;

	LayoutInflater inflater = null;
	/**
	 * Step views in wizard order: name, contact, username, password, terms; the index matches
	 * selecteView.
	 */
	View[] layoutview = new View[5];
	LinearLayout preantlayout;
	/**
	 * Index in layoutview of the step now attached to preantlayout, kept within 0..4 by the
	 * navigation code.
	 */
	int selecteView = 0;
	Activity context = this;

	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_new);

		context2 = this;
		dataBaseHelper = new DataBaseHelper(context2);

		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// From API 10 up, the StrictMode thread policy is replaced with one that permits all
		// operations on this thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// intent for google pluse
		urlGooglePluse = getIntent().getStringExtra(
				GlobleData.USER_REGISTER_URL);

		// Each step is inflated once with no parent; steps are later swapped in and out of
		// preantlayout, so typed text survives moving between steps.
		layoutview[0] = inflater.inflate(R.layout.sign_up_your_name, null);
		layoutview[1] = inflater.inflate(R.layout.sign_up_your_contact, null);
		layoutview[2] = inflater
				.inflate(R.layout.sign_up_choose_username, null);
		layoutview[3] = inflater
				.inflate(R.layout.sign_up_create_password, null);
		layoutview[4] = inflater.inflate(R.layout.sign_up_term_and_condition,
				null);

		myPrefs = context2.getSharedPreferences("maroon",
				Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();

		preantlayout = (LinearLayout) findViewById(R.id.parentlayout);
		preantlayout.removeAllViews();

		// Without the extra the wizard starts at the name step; with it, selecteView is set to 4
		// so it matches the terms view being shown.
		if (urlGooglePluse == null) {
			preantlayout.addView(layoutview[0]);
		} else {
			selecteView = 4;
			preantlayout.addView(layoutview[4]);
		}

		// The register button exists only in the terms layout, layoutview[4].
		regbtn = (Button) layoutview[4].findViewById(R.id.registerbtn);

		username = (EditText) layoutview[2]
				.findViewById(R.id.editText_username);
		email_txt = (EditText) layoutview[1].findViewById(R.id.editText_email);
		first_nametxt = (EditText) layoutview[0]
				.findViewById(R.id.firstname_edit);
		last_nametxt = (EditText) layoutview[0]
				.findViewById(R.id.lastname_edit);
		matchPassword = (TextView) layoutview[3]
				.findViewById(R.id.match_pass);
		password_txt = (EditText) layoutview[3].findViewById(R.id.pass_edit);
		cpassword_txt = (EditText) layoutview[3].findViewById(R.id.Cpasrd_edit);

		EasyTracker.getInstance().setContext(getApplicationContext());
		EasyTracker.getTracker().sendView(
				getResources().getString(R.string.google_analytics_sign_up));

		// Steps 0 to 3 get a Next listener and steps 1 to 3 a previous listener; the terms step
		// gets neither here, so it is reached only by Next from step 3.
		for (int i = 0; i < 4; i++) {
			if (i != 0) {
				((LinearLayout) layoutview[i].findViewById(R.id.privios))
						.setOnClickListener(this);
			}
			((LinearLayout) layoutview[i].findViewById(R.id.Next))
					.setOnClickListener(this);
		}

		ab = getActionBar();
		ab.setDisplayShowHomeEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(false); // true of false for showing back
												// button from app icon

		strPass1 = password_txt.getText().toString();
		strPass2 = cpassword_txt.getText().toString();

		((TextView) layoutview[4].findViewById(R.id.textView3))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						TermsOfService dlog = new TermsOfService(context,
								R.string.terms1, R.string.terms2,
								R.string.terms3, R.string.terms4);
						dlog.openDialog();
					}
				});

		// Username step: Next becomes visible once the username has at least 8 characters, e.g.
		// "abcdefgh" shows it and "abcdefg" hides it.
		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// when the textvalue will change this function will fire
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// when the textvalue will before change this function will
				// fire
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Refreshes the password snapshot on every username edit, so strPass1 and strPass2
				// stay current even when only other fields change.
				strPass1 = password_txt.getText().toString();
				strPass2 = cpassword_txt.getText().toString();

				if (username.getText().toString().length() >= 8) {
					((LinearLayout) layoutview[2].findViewById(R.id.Next))
							.setVisibility(View.VISIBLE);
				} else {
					((LinearLayout) layoutview[2].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Name step: Next shows only when both first and last name are non-empty; the last-name
		// watcher below repeats the check so either field can complete the step.
		first_nametxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// when the textvalue will change this function will fire
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// when the textvalue will before change this function will
				// fire
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				strPass1 = password_txt.getText().toString();
				strPass2 = cpassword_txt.getText().toString();

				if (first_nametxt.getText().toString().length() != 0
						&& last_nametxt.getText().toString().length() != 0) {
					((LinearLayout) layoutview[0].findViewById(R.id.Next))
							.setVisibility(View.VISIBLE);
				} else {
					((LinearLayout) layoutview[0].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
				}
			}
		});

		last_nametxt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// when the textvalue will change this function will fire
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// when the textvalue will before change this function will
				// fire
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				strPass1 = password_txt.getText().toString();
				strPass2 = cpassword_txt.getText().toString();

				if (first_nametxt.getText().toString().length() != 0
						&& last_nametxt.getText().toString().length() != 0) {
					((LinearLayout) layoutview[0].findViewById(R.id.Next))
							.setVisibility(View.VISIBLE);
				} else {
					((LinearLayout) layoutview[0].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
				}
			}
		});

		// Email step: onTextChanged hides Next when the field is cleared, because afterTextChanged
		// below only acts on non-empty text.
		email_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// when the textvalue will change this function will fire

				if (email_txt.getText().toString().length() == 0) {
					((LinearLayout) layoutview[1].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// when the textvalue will before change this function will fire
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				EmailText = email_txt.getText().toString();

				if (EmailText.length() != 0) {
					// Next shows only while the whole text matches emailValidator; each keystroke
					// re-evaluates it.
					if (!emailValidator(EmailText)) {
						((LinearLayout) layoutview[1].findViewById(R.id.Next))
								.setVisibility(View.INVISIBLE);
					} else {
						((LinearLayout) layoutview[1].findViewById(R.id.Next))
								.setVisibility(View.VISIBLE);
					}

				}
			}
		});

		// Password step: Next shows only when the password has at least 8 characters and the
		// confirmation equals it; matchPassword shows a colored status, e.g. "abcd1234" with
		// "abcd1234" shows the match message and "abcd123" shows the minimum-length message
		// whatever the confirmation holds.
		password_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// when the textvalue will change this function will fire
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// when the textvalue will before change this function will
				// fire
			}

			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable arg0) {

				strPass1 = password_txt.getText().toString();
				strPass2 = cpassword_txt.getText().toString();

				if (strPass1.length() < 8) {
					((LinearLayout) layoutview[3].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
					matchPassword.setTextColor(getResources().getColor(
							R.color.do_not_password));
					matchPassword.setText(R.string.password_minimum);
				} else {

					if (strPass2.equals(strPass1)) {

						matchPassword.setTextColor(getResources().getColor(
								R.color.match_password));
						matchPassword.setText(R.string.password_match);
						((LinearLayout) layoutview[3].findViewById(R.id.Next))
								.setVisibility(View.VISIBLE);
					} else {

						matchPassword.setTextColor(getResources().getColor(
								R.color.do_not_password));
						matchPassword.setText(R.string.password_not_match);
						((LinearLayout) layoutview[3].findViewById(R.id.Next))
								.setVisibility(View.INVISIBLE);
					}
				}

			}
		});

		// Mirrors the password watcher, so editing either field updates the status; onTextChanged
		// hides Next while the confirmation has 8 or fewer characters, and afterTextChanged then
		// recomputes visibility from both fields.
		cpassword_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// when the textvalue will change this function will fire

				if (cpassword_txt.getText().toString().length() <= 8) {
					((LinearLayout) layoutview[3].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// when the textvalue will before change this function will fire
			}

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void afterTextChanged(Editable s) {
				strPass1 = password_txt.getText().toString();
				strPass2 = cpassword_txt.getText().toString();

				if (strPass1.length() < 8) {
					((LinearLayout) layoutview[3].findViewById(R.id.Next))
							.setVisibility(View.INVISIBLE);
					matchPassword.setTextColor(getResources().getColor(
							R.color.do_not_password));
					matchPassword.setText(R.string.password_minimum);
				} else {

					if (strPass2.equals(strPass1)) {

						matchPassword.setTextColor(getResources().getColor(
								R.color.match_password));
						matchPassword.setText(R.string.password_match);
						((LinearLayout) layoutview[3].findViewById(R.id.Next))
								.setVisibility(View.VISIBLE);
					} else {

						matchPassword.setTextColor(getResources().getColor(
								R.color.do_not_password));
						matchPassword.setText(R.string.password_not_match);
						((LinearLayout) layoutview[3].findViewById(R.id.Next))
								.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		// For Register
		regbtn.setOnClickListener(new View.OnClickListener() {
			// Without a register URL, fields are checked in the order username, username length,
			// email, first name, last name, password, confirmation, password length; the first
			// failure shows that field's step and a toast, so each tap reports one problem.
			public void onClick(View v) {

				if (urlGooglePluse == null) {

					if (username.getText().toString().length() == 0) {
						selecteView = 2;
						preantlayout.removeAllViews();
						preantlayout.addView(layoutview[2]);

						ToastShow("Please Enter Username");
					} else {
						// Passwordvalidate is the generic 8 to 50 character check, applied here to
						// the username; a 7-character username sends the user back to step 2.
						boolean isUser = Passwordvalidate(username.getText()
								.toString());
						if (!isUser) {
							selecteView = 2;
							preantlayout.removeAllViews();
							preantlayout.addView(layoutview[2]);

							ToastShow("please enter Minimum 8 characters ");
						} else {
							if (email_txt.getText().toString().length() == 0) {
								selecteView = 1;
								preantlayout.removeAllViews();
								preantlayout.addView(layoutview[1]);

								ToastShow("Please Enter Email");
							} else {
								if (first_nametxt.getText().toString().length() == 0) {
									selecteView = 0;
									preantlayout.removeAllViews();
									preantlayout.addView(layoutview[0]);

									ToastShow("Please Enter name");
								} else {
									if (last_nametxt.getText().toString()
											.length() == 0) {
										selecteView = 0;
										preantlayout.removeAllViews();
										preantlayout.addView(layoutview[0]);

										ToastShow("Please Enter name");
									} else {
										if (password_txt.getText().toString()
												.length() == 0) {
											selecteView = 3;
											preantlayout.removeAllViews();
											preantlayout.addView(layoutview[3]);

											ToastShow("Please Enter password");
										} else {
											if (cpassword_txt.getText()
													.toString().length() == 0) {
												selecteView = 3;
												preantlayout.removeAllViews();
												preantlayout
														.addView(layoutview[3]);

												ToastShow(" Re-Enter password");
											} else {
												boolean isPassword = Passwordvalidate(password_txt
														.getText().toString());
												if (!isPassword) {
													selecteView = 3;
													preantlayout
															.removeAllViews();
													preantlayout
															.addView(layoutview[3]);

													ToastShow("Please Enter minimum 8 characters for  password");
												} else {
													// Captured once here so the values written to the
													// local database match what was sent.
													usernme = username
															.getText()
															.toString();
													email = email_txt.getText()
															.toString();
													first = first_nametxt
															.getText()
															.toString();
													last = last_nametxt
															.getText()
															.toString();

													pass = password_txt
															.getText()
															.toString();

													String url_base = getResources()
															.getString(
																	R.string.url_base);

													String url_user_sign_up = url_base
															+ getResources()
																	.getString(
																			R.string.url_user_sign_up);

													// Each user value goes through encode, so e.g. "a
													// b&c" becomes "a+b%26c" and cannot split into extra
													// query parameters.
													uploadData = url_user_sign_up
															+ "&User[username]="
															+ encode(usernme)
															+ "&User[first_name]="
															+ encode(first)
															+ "&User[last_name]="
															+ encode(last)
															+ "&User[email]="
															+ encode(email)
															+ "&User[password]="
															+ encode(pass)
															+ "&User[password_repeat]="
															+ encode(strPass2)
															+ "&yt0=Register"
																	.replace(
																			" ",
																			"%20");

													// Nothing is sent without a connected network; the
													// user only sees a toast and can tap register again.
													if (checknetwork()) {
														new ResponceBackGroung()
																.execute("");
													} else {
														Toast.makeText(context,
																R.string.internet_connection,
																Toast.LENGTH_SHORT)
																.show();
													}

												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					// Intent-URL mode skips all field checks and posts the supplied URL as is.
					uploadData = urlGooglePluse;
					if (checknetwork()) {
						new ResponceBackGroung().execute("");
					} else {
						Toast.makeText(context, R.string.google_sever_problem,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	// URL-encodes a single query parameter value
	public static String encode(String value) {
		// UTF-8 is a charset every Java platform must support, so the catch branch falls back to
		// the raw value only in theory.
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@SuppressLint("NewApi")
	public boolean Passwordvalidate(final String username) {

		Pattern pattern;
		Matcher matcher;

		// matches() needs the whole string to be 8 to 50 characters; '.' excludes line terminators
		// by default, so e.g. 8 characters pass, 51 fail, and a newline anywhere fails.
		final String Username_PATTERN = "(.{8,50})";

		pattern = Pattern.compile(Username_PATTERN);
		matcher = pattern.matcher(username);
		return matcher.matches();

	}

	public boolean emailValidator(final String email) {
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Home opens Homescreen and finishes, like the back key; Feedback builds an email; any
		// other item goes to Menuhandler with this screen's help text. Every branch returns true.
		switch (item.getItemId()) {

		// for custome icon in actionbar for back button
		case android.R.id.home:
			Intent homescreen = new Intent(context2, Homescreen.class);
			startActivity(homescreen);
			finish();

			break;
		case R.id.Feedback:
			final Intent emailIntent = new Intent(Intent.ACTION_SEND);
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, hence the +1; dateAppend pads month and day, so month
			// index 2 becomes "03"; the ANDROID_ID is appended to the subject as well.
			String mSubject = String
					.format(getResources().getString(R.string.feedback),
							getResources().getString(
									R.string.AppVersionName),
							c.get(Calendar.YEAR), dateAppend(c.get(Calendar.MONTH) +1),
							dateAppend(c.get(Calendar.DAY_OF_MONTH)),
							android.provider.Settings.Secure.getString(
									context.getContentResolver(),
									android.provider.Settings.Secure.ANDROID_ID));
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mSubject);
			emailIntent
					.putExtra(
							android.content.Intent.EXTRA_EMAIL,
							new String[] { getResources().getString(
									R.string.emailid) });
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

			// prefer the Gmail app if it is installed
			PackageManager pm = getPackageManager();
			List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
			ResolveInfo bestResolve = null;
			// The loop keeps the last match in the query result whose package ends in ".gm" or
			// whose activity name contains "gmail"; with no match the intent stays implicit and
			// the system picks a handler.
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(".gm")
						|| info.activityInfo.name.toLowerCase()
								.contains("gmail")) {
					bestResolve = info;
				}
			}

			if (bestResolve != null) {
				emailIntent.setClassName(bestResolve.activityInfo.packageName,
						bestResolve.activityInfo.name);
			}
			startActivity(emailIntent);

			break;
		default:
			Menuhandler menuhandler;
			menuhandler = new Menuhandler(item, this);
			menuhandler.actions(getResources().getString(
					R.string.signup_Screen_help));
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Shared handler for every Next and previous container; the view id alone decides the
		// direction.
		InputMethodManager inputManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		switch (v.getId()) {
		case R.id.Next:

			// Focus moves to the parent and the soft keyboard is hidden before the swap, so the
			// keyboard does not stay up for a field whose step is detached.
			preantlayout.requestFocus();
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}

			preantlayout.setFocusable(true);

			// The index is advanced first and stepped back if the target step's entry check fails;
			// e.g. on step 2 with username "abc", it becomes 3, fails the length check, returns to
			// 2 and shows a toast.
			selecteView = selecteView + 1;
			// Entering the terms step requires equal passwords of at least 8 characters;
			// "abcd1234" against "abcd1235" returns to step 3 with the mismatch toast.
			if (selecteView == 4) {
				strPass1 = password_txt.getText().toString();
				strPass2 = cpassword_txt.getText().toString();

				if (strPass1.equals(strPass2)) {
					if (strPass1.length() < 8) {
						selecteView = selecteView - 1;
						ToastShow("Please Enter minimum 8 characters for  password");
					} else {
						preantlayout.removeAllViews();
						preantlayout.addView(layoutview[selecteView]);
					}
				} else {
					selecteView = selecteView - 1;
					ToastShow("Password does not match !");
				}
			} else if (selecteView == 3) {
				if (username.getText().toString().length() < 8) {
					selecteView = selecteView - 1;
					ToastShow("Please Enter minimum 8 characters for  username");
				} else {
					preantlayout.removeAllViews();
					preantlayout.addView(layoutview[selecteView]);
				}

			} else {
				preantlayout.removeAllViews();
				preantlayout.addView(layoutview[selecteView]);
			}
			break;
		case R.id.privios:

			preantlayout.requestFocus();
			if (inputManager != null) {
				inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			}

			preantlayout.setFocusable(true);
			// Previous is bound only on steps 1 to 3, so the decremented index stays between 0 and
			// 2.
			selecteView = selecteView - 1;
			preantlayout.removeAllViews();
			preantlayout.addView(layoutview[selecteView]);
			break;
		default:
			break;
		}
	}

	// true if any network is connected
	public boolean checknetwork() {
		// Returns true at the first network reported as CONNECTED; a null array or no connected
		// entry gives false.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();
		if (netInfo != null) {
			for (int i = 0; i < netInfo.length; i++) {
				if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
					return true;
			}
		}
		return false;
	}

	// pads a day or month number to two digits
	public String dateAppend(int date) {
		// e.g. 7 becomes "07", 12 stays "12", and 0 becomes "00".
		if (date > 9)
			return date + "";
		else
			return "0" + date;
	}

	/**
	 * Short toast on this activity, used for all validation messages.
	 */
	public void ToastShow(String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics activity tracking is paired with onStop, so each visible period of the screen
		// is reported.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onBackPressed() {
		// Back always opens Homescreen and finishes this activity instead of returning to the
		// previous one on the stack.
		Intent homescreen = new Intent(context2, Homescreen.class);
		startActivity(homescreen);
		finish();
	}

	/*
	 * Sends the registration request; on success stores the returned user id
	 * locally and in GlobleData.USER_LOGIN_ID and opens the main screen,
	 * otherwise shows the matching step and error message.
	 */
	public class ResponceBackGroung extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the wizard is blocked until onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please Wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			InsertDataServer insertdata = new InsertDataServer();
			// Runs off the UI thread; any spaces left in the URL, such as in resource parts or the
			// intent URL, become %20.
			String Result = insertdata.postLoginData(uploadData.replace(
					" ", "%20"));
			Log.v("responce url", "responce" + Result);
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before the reply is parsed, so it also closes when parsing fails.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			try {
				// If the reply is not a JSON object holding a "User" array, the JSONException
				// branch shows the generic error.
				JSONArray jArray = new JSONObject(result)
						.getJSONArray(Array_name);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json = jArray.getJSONObject(i);

					String Status = json.getString(status);

					// Only the exact, case-sensitive "User Saved" counts as success; the failure
					// statuses below are compared ignoring case.
					if (Status.equals("User Saved")) {
						// The fress_instal flag is set both in GlobleData and, below, in
						// preferences as "fress_insttal".
						GlobleData.fress_instal = 1;

						Toast.makeText(context,
								"User Register Successfully",
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SignUp.this,
								MainActivity.class);

						// Insert data in local dataBase
						dataBaseHelper
								.insertUserDetial(
										json.getString(user_id),
										usernme, email, first, last,
										pass);

						intent
								.putExtra(
										GlobleData.USER_LOGIN_ID,
										json.getString(user_id));

						// The user id is kept three ways: intent extra, GlobleData static and
						// preference "login_id"; commit writes it synchronously before
						// MainActivity starts.
						GlobleData.USER_LOGIN_ID = json
								.getString(user_id);
						prefsEditor.putInt("fress_insttal", 1);
						prefsEditor.putString("login_id",
								GlobleData.USER_LOGIN_ID);
						prefsEditor.commit();

						startActivity(intent);
						finish();

					} else {

						// Each known status sends the user to the step holding the offending
						// field, e.g. "Email Already Exists." shows step 1; "Already Exists."
						// returns to the name step and "Some error,try again." to the password
						// step. In intent-URL mode only the generic message is shown.
						if (urlGooglePluse == null) {

							if (Status.equalsIgnoreCase("Already Exists.")) {
								selecteView = 0;
								preantlayout.removeAllViews();
								preantlayout.addView(layoutview[0]);

								Toast.makeText(
										context,
										getString(R.string.username_exists),
										Toast.LENGTH_SHORT).show();

							} else if (Status
									.equalsIgnoreCase("User Name Already Exists.")) {
								selecteView = 2;
								preantlayout.removeAllViews();
								preantlayout.addView(layoutview[2]);

								Toast.makeText(
										context,
										getString(R.string.username_exists),
										Toast.LENGTH_SHORT).show();
							} else if (Status
									.equalsIgnoreCase("Email Already Exists.")) {

								selecteView = 1;
								preantlayout.removeAllViews();
								preantlayout.addView(layoutview[1]);

								Toast.makeText(context,
										getString(R.string.email_exists),
										Toast.LENGTH_SHORT).show();

							} else if (Status
									.equalsIgnoreCase("Some error,try again.")) {
								selecteView = 3;
								preantlayout.removeAllViews();
								preantlayout.addView(layoutview[3]);

								Toast.makeText(
										context,
										getString(R.string.incorrect_password),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										context,
										getString(R.string.generic_sign_up_error_msg),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									context,
									getString(R.string.generic_sign_up_error_msg),
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			} catch (JSONException e1) {
				// Any parse failure ends in the generic sign-up error toast and leaves the current
				// step unchanged.
				e1.printStackTrace();
				Toast.makeText(context,
						getString(R.string.generic_sign_up_error_msg),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
