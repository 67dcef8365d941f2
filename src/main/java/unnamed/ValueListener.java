/*
 * Callback interface that receives a single int value.
 */
package unnamed;

public interface ValueListener {

	public void onValue(int value);
	
}
