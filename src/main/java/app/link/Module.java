package app.link;

/** Module is the abstract parent class of every module that is attached to a
 * BrickConnection.
 */

public abstract class Module
 {
    /** The connection that links this module to the brick.
     */

    protected BrickConnection connection = null;

    /**
     * Used by <code>BrickConnection.addModule(Module)</code> to set the
     * connection of the module.
     *
     * @param connection The BrickConnection to set.
     */

    protected void setConnection(BrickConnection connection)
     {
        // Called before activate(), since activate() may use the connection.
        this.connection = connection;
    }

    /**
     * The implementation of activate() specifies how a concrete module is
     * activated. It is called by <code>BrickConnection.addModule(Module)</code>
     * when the connection is already open, or when the connection is opened.
     *
     * @see app.link.Module#deactivate()
     */
    protected abstract void activate();

    /**
     * The implementation of deactivate() cancels the action of activate().
     * It is called by <code>BrickConnection.disconnect()</code>.
     *
     * @see app.link.Module#activate()
     */
    protected abstract void deactivate();
}
