/*
 * A RequesterType fixed to the "requester_type_6" label and the default policy; resolve returns
 * the instance itself.
 */
package unnamed;

public final class RequesterTypeSix extends RequesterType
{

    public final String requesterType;
    public final RequestPolicy policy;

    public RequesterTypeSix()
    {
        super(null);
        requesterType = "requester_type_6";
        policy = RequestPolicy.DEFAULT;
    }

    public final RequesterType resolve()
    {
        return this;
    }
}
