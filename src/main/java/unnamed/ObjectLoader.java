/*
 * Loader that passes 5 to its base, builds a ManaPickup on each load, and returns null if that
 * constructor throws IOException.
 */
package unnamed;

import java.io.IOException;

final class ObjectLoader
	extends Loader
{
	ObjectLoader(ObjectManager parent, int typeIndex)
	{
		super(5);
	}
	
	public final Object  load()
	{
		try
		{
			return new ManaPickup();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
