/*
 * Carries an ad slot's width, height and fluid-height flag under serialized JSON names.
 */
package unnamed

public data class AdSizeBundle(
    @SerializedName("width")
    public val width: Int,

    @SerializedName("height")
    public val height: Int,

    @SerializedName("is_fluid_height")
    public val isFluid: Boolean
)
