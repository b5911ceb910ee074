package com.zallanor.android.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.zallanor.android.guess.SignedInTest;

import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowActivity;

/**
 * Store screens that open the Braintree drop-in. Its card gateway can't be reached here, so a test
 * hands back the result as the drop-in does on a tokenized card: a DropInResult holding the card's
 * nonce under DropInResult.EXTRA_DROP_IN_RESULT, with RESULT_OK.
 */
abstract class DropInTest extends SignedInTest {

    /** Checks the screen opened the drop-in and answers it with a card nonce. */
    protected static void payInDropIn(Activity activity, String nonce) throws Exception {
        nextStarted(activity, DropInActivity.class);
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();

        CardNonce card = CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"" + nonce + "\",\"type\":\"CreditCard\","
                + "\"description\":\"ending in 11\",\"details\":{\"cardType\":\"Visa\",\"lastTwo\":\"11\",\"lastFour\":\"1111\"}}]}");
        DropInResult result = new DropInResult();
        Method setNonce = DropInResult.class.getDeclaredMethod("paymentMethodNonce", PaymentMethodNonce.class);
        setNonce.setAccessible(true);
        setNonce.invoke(result, card);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK,
                new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result));
    }
}
