/*
 * Single-method callback contract with the same no-argument onAdClicked signature as
 * AdClickListener.
 */
package ads;

public interface AdListener {
    void onAdClicked();
}
