/*
 * Holds a value with an int kind tag and passes the index to IndexedBase.
 */
package unnamed;

public final class TaggedValue
extends IndexedBase
{
    public final Object value;
    public final int kind;
    
    
    public TaggedValue( int kind, int index, Object value )
    {
        super( index );
        this.value = value;
        this.kind = kind;
    }
    
}
