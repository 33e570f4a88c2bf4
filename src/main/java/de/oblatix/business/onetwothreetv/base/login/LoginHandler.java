package de.oblatix.business.onetwothreetv.base.login;

import android.app.Activity;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Login;

import java.math.BigInteger;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Handles the Login Process
 *
 */
public class LoginHandler
{
	@Inject
	OneTwoThreeApi api;

	@Inject
	Bus bus;

	/**
	 * Initiates the Login Method
	 *
	 * @param context    of the Login-Action
	 * @param loginModel the User-Model
	 * @param dialog     if it is dialog based
	 * @param handler    the handler
	 */
	public void login(Activity context, Login loginModel, boolean dialog, LoginCallback handler)
	{
		// random number built from the bits of a random UUID
		UUID uuid = UUID.randomUUID();
		// toBinaryString drops leading zeros of each half, so the joined string can be shorter
		// than 128 bits and the halves are not fixed-width.
		String myRandom = Long.toBinaryString(uuid.getMostSignificantBits()) + Long.toBinaryString(uuid.getLeastSignificantBits());
		// Radix 2 turns the bit string into a non-negative number; toString gives its decimal form
		// for the login model.
		BigInteger bigInteger = new BigInteger(myRandom, 2);
		loginModel.setRandomKey(bigInteger.toString());

		// The response handler gets the same model, so it sees the random key set above.
		api.postLogin(loginModel, new de.oblatix.business.onetwothreetv.base.setting.LoginResponseHandler(context, api, loginModel, bus, dialog, handler));
	}

	/**
	 * Starts the Login Process with a Dialog
	 *
	 * @param context    of the Login-Action
	 * @param loginModel the User-Model
	 * @param handler    the handler
	 */
	public void loginWithDialog(Activity context, Login loginModel, LoginCallback handler)
	{
		// Dialog mode is the only difference from login().
		login(context, loginModel, true, handler);
	}
}
