/*
 * Callback receiving a result object tagged with its request id.
 */
package unnamed;

public interface ResultListener
{
    public abstract void onResult(int requestId, Object data);
}
