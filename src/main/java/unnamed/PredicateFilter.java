/*
 * A predicate chosen by id. Id 0 accepts a Map.Entry with a non-null key, and a null input throws
 * NullPointerException. Any other id accepts any non-null object.
 */
package unnamed;

import java.util.Map;

public final class PredicateFilter implements ObjectPredicate
{
    public final int id;


    public PredicateFilter(int id)
    {
        this.id = id;
    }


    @Override
    public final boolean apply( Object in )
    {
        switch( this.id ) {
            case 0:
                return ((Map.Entry)in).getKey() != null;
            default:
                return in != null;
        }
    }

}
