/*
 * Login screen. The submit button builds an XML request from the two fields with CreateXml and
 * sends it through ClientSocket, with "" meaning a reply message comes back. setdata then gets
 * that reply on the UI thread. A reply holding an appdetails type opens SpinnerActivity with the
 * whole reply as "appXml". Any other reply, including the empty one a failed request gives, shows
 * an alert.
 */
package com.prinerio.coderedigo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Launcher: sends the user name and password and, on an application list, opens SpinnerActivity.
 */
public class LoginActivity extends MainActivity {

	/** 1 while a login request is out, so a second tap sends nothing. */
	static int sending_login_details = 0;
	/** The system setting ALWAYS_FINISH_ACTIVITIES, read at start. */
	static int anr_value = 0;

	private android.widget.EditText username;
	private android.widget.EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Defaults to 0 when the setting is absent.
		anr_value = Settings.System.getInt(getContentResolver(),
				Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
		setContentView(R.layout.loginactivity);
		username = (android.widget.EditText) findViewById(R.id.username);
		password = (android.widget.EditText) findViewById(R.id.password);
		findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	void login() {
		// The flag is static, so the guard holds across every LoginActivity instance.
		if (sending_login_details == 1)
			return;
		sending_login_details = 1;
		CreateXml cx = new CreateXml(this);
		cx.create(new ArrayList<String>(Arrays.asList("main", "username", "password")),
				new ArrayList<String>(Arrays.asList("", username.getText().toString(),
						password.getText().toString())), 0);
		new ClientSocket(this).execute(cx.getXml(), "");
	}

	@Override
	public void setdata(byte[] values) {
		// Cleared before the reply is checked, so the user can try again after any reply.
		sending_login_details = 0;
		String reply = new String(values);
		// White space is removed first, so "<type> appdetails\n</type>" still matches.
		if (reply.replaceAll("\\s", "").contains("<type>appdetails</type>")) {
			Intent intent = new Intent(this, SpinnerActivity.class);
			intent.putExtra("appXml", reply);
			startActivity(intent);
			return;
		}
		String text = "Server not responding, try later";
		// DOTALL lets the error text span lines; the greedy group runs from the first opening tag
		// to the last closing one.
		Matcher error = Pattern.compile("<error_text>(.*)</error_text>", Pattern.DOTALL).matcher(reply);
		if (error.find())
			text = error.group(1);
		new AlertDialog.Builder(this).setTitle("Login").setMessage(text)
				.setPositiveButton("Ok", null).show();
	}
}
