package billing;

import android.app.Activity;

/**
 * Stand-in for the payment SDK behind the VIP prices: no payment can be made here, so every
 * payment answers unpaid. Only a test may set {@link #answer} to paid.
 */
public class PayClient {
    public static boolean answer = false;

    public PayClient(Activity activity) {
    }

    /** Returns whether the item was paid. */
    public boolean pay(String itemId) {
        return answer;
    }
}
