/*
 * Base type holding an enabled flag that starts true.
 */
package unnamed;

public abstract class Component
{
    protected boolean enabled;

    public Component()
    {
        enabled = true;
    }
}
