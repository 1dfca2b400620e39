package ads;

/**
 * Banner ad types supported by the application.
 */
public enum BannerType {
   BANNER,
   MREC,
   COLLAPSIBLE_TOP,
   COLLAPSIBLE_BOTTOM
   ;

   /**
    * Returns a fresh array in declaration order, so callers may change it freely.
    */
   public static final BannerType[] all() {
      return new BannerType[]{
         BANNER,
         MREC,
         COLLAPSIBLE_TOP,
         COLLAPSIBLE_BOTTOM
      };
   }
}
