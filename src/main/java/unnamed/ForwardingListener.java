/*
 * A page-change callback that forwards scroll-state changes and page selections to
 * PagerController's static dispatch methods, passing along the controller given at construction.
 * That controller is also handed to the superclass.
 */
package unnamed;

public
class ForwardingListener
extends PageChangeCallback
{
    public final PagerController owner;
    
    public ForwardingListener( PagerController controller )
    {
        super( controller );
        this.owner = controller;
    }
    
    @Override
    public final void onPageScrollStateChanged( int state )
    {
        PagerController.dispatchScrollStateChanged( this.owner, state );
    }
    
    @Override
    public final void onPageSelected( int n )
    {
        PagerController.dispatchPageSelected( this.owner, n );
    }
    
}
