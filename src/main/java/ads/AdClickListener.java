/*
 * Single-method callback contract; implementers receive a no-argument click notification.
 */
package ads;

public interface AdClickListener {
    void onAdClicked();
}
