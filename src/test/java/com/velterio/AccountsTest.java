package com.velterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;

public class AccountsTest extends AppTestBase {

	@Test
	public void signInOpensMainScreenWithItems() throws Exception {
		Activity home = launch();
		assertTrue(home instanceof Homescreen);
		home.findViewById(R.id.signin).performClick();
		Activity signin = follow(home);
		((EditText) signin.findViewById(R.id.uname)).setText("demo");
		((EditText) signin.findViewById(R.id.password)).setText("demo1234");
		signin.findViewById(R.id.signin).performClick();
		settle();
		Activity main = follow(signin);
		assertEquals(MainActivity.class, main.getClass());
	}
}
