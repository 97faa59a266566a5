package unnamed;

public abstract class AmazonDeviceCheck {

    /**
     * Flag indicating whether the current device is an Amazon AFTM or AFTB model.
     */
    public static final boolean isAmazonFireTv = isAmazonFireTv();

    /**
     * Returns true for Amazon devices with model AFTM or AFTB.
     */
    private static boolean isAmazonFireTv() {
        if ("Amazon".equals(TimeUtil.manufacturer)) {
            String model = TimeUtil.model;
            return "AFTM".equals(model) || "AFTB".equals(model);
        }
        return false;
    }
}
