/*
 * Creates an ObjectAdapter carrying the stored int, but only for types whose raw type is exactly
 * Object; every other type gets null.
 */
package unnamed;

public final class ObjectAdapterFactory implements AdapterFactory
{

	public final int value;
    
	public ObjectAdapterFactory(int value) {
		this.value = value;
	}
    
	@Override
	public final ValueAdapter create( JsonMapper mapper, TypeKey type )
	{
		if( type.rawType == Object.class ) return new ObjectAdapter( mapper, this.value );
		return null;
	}
    
}
