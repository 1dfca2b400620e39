package ads;

/**
 * Interstitial ad types supported by the application.
 */
public enum InterstitialAdType {
   INTERSTITIAL,
   NATIVE_INTER,
   ;

   /**
    * Returns a fresh array in declaration order, so callers may change it freely.
    */
   public static final InterstitialAdType[] all() {
      return new InterstitialAdType[]{
         INTERSTITIAL,
         NATIVE_INTER
      };
   }
}
