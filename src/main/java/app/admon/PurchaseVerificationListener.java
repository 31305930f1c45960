package app.admon;

import android.util.Log;

import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;

/**
 * Hears Adjust's purchase-verification result for one purchase: delegate is the product id,
 * target the price and extra the order id.
 */
public class PurchaseVerificationListener implements OnPurchaseVerificationFinishedListener {
  public Object delegate;
  public Object target;
  public Object extra;

  @Override
  public void onVerificationFinished(AdjustPurchaseVerificationResult result) {
    Log.d("cryptogram", "Adjust: purchase verification " + result.getVerificationStatus() + " (" + result.getCode()
            + ") for product " + delegate + ", price " + target + ", order " + extra + ": " + result.getMessage());
  }
}
